package domain;

/**
 * How a customer came to buy: parking now (PNW) or a monthly product (MNY), with the code the
 * reservation service takes.
 */
public enum CustomerFlowType {
    PNW("PNW"),
    MNY("MNY");

    private final String value;

    CustomerFlowType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    // The callers ask for the same code under these names too.
    public String value() {
        return value;
    }

    public String key() {
        return value;
    }

    public String toRequestValue() {
        return value;
    }
}
