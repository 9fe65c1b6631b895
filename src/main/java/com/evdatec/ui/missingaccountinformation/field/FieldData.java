package com.evdatec.ui.missingaccountinformation.field;

/**
 * One entered field of the missing account information: which one (cpf, cnpj, phone) and its value.
 */
public final class FieldData {
    private final String key;
    private final String value;

    public FieldData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
