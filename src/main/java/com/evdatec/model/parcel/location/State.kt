/*
 * Lists the states and provinces offered for Canada, the United States and Brazil, each with its
 * country, its two-letter code and a string resource for its name. stateName resolves that
 * resource through the Indigo application each time it is read, so it follows the app's current
 * language. Both lookups filter by country first because codes repeat across countries. "AL",
 * "MA", "MS", "MT", "PA" and "SC" are each both a United States and a Brazil code, and "PE" is
 * both a Canada and a Brazil code.
 */
package com.evdatec.model.parcel.location

import androidx.annotation.StringRes
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.location.Country

/**
 * A state or province of a supported country, with its postal code and its name.
 */
enum class State(val country: Country, val stateCode: String, @StringRes val stateNameResId: Int) {
    /**
     * The 13 Canadian entries; each code is unique among them.
     */
    CA_AB(Country.CANADA, "AB", R.string.state_ca_ab),
    CA_BC(Country.CANADA, "BC", R.string.state_ca_bc),
    CA_MB(Country.CANADA, "MB", R.string.state_ca_mb),
    CA_NB(Country.CANADA, "NB", R.string.state_ca_nb),
    CA_NL(Country.CANADA, "NL", R.string.state_ca_nl),
    CA_NS(Country.CANADA, "NS", R.string.state_ca_ns),
    CA_NT(Country.CANADA, "NT", R.string.state_ca_nt),
    CA_NU(Country.CANADA, "NU", R.string.state_ca_nu),
    CA_ON(Country.CANADA, "ON", R.string.state_ca_on),
    CA_PE(Country.CANADA, "PE", R.string.state_ca_pe),
    CA_QC(Country.CANADA, "QC", R.string.state_ca_qc),
    CA_SK(Country.CANADA, "SK", R.string.state_ca_sk),
    CA_YT(Country.CANADA, "YT", R.string.state_ca_yt),
    /**
     * The 51 United States entries, counting US_DC.
     */
    US_AL(Country.UNITED_STATES, "AL", R.string.state_us_al),
    US_AK(Country.UNITED_STATES, "AK", R.string.state_us_ak),
    US_AZ(Country.UNITED_STATES, "AZ", R.string.state_us_az),
    US_AR(Country.UNITED_STATES, "AR", R.string.state_us_ar),
    US_CA(Country.UNITED_STATES, "CA", R.string.state_us_ca),
    US_CO(Country.UNITED_STATES, "CO", R.string.state_us_co),
    US_CT(Country.UNITED_STATES, "CT", R.string.state_us_ct),
    US_DE(Country.UNITED_STATES, "DE", R.string.state_us_de),
    US_DC(Country.UNITED_STATES, "DC", R.string.state_us_dc),
    US_FL(Country.UNITED_STATES, "FL", R.string.state_us_fl),
    US_GA(Country.UNITED_STATES, "GA", R.string.state_us_ga),
    US_HI(Country.UNITED_STATES, "HI", R.string.state_us_hi),
    US_ID(Country.UNITED_STATES, "ID", R.string.state_us_id),
    US_IL(Country.UNITED_STATES, "IL", R.string.state_us_il),
    US_IN(Country.UNITED_STATES, "IN", R.string.state_us_in),
    US_IA(Country.UNITED_STATES, "IA", R.string.state_us_ia),
    US_KS(Country.UNITED_STATES, "KS", R.string.state_us_ks),
    US_KY(Country.UNITED_STATES, "KY", R.string.state_us_ky),
    US_LA(Country.UNITED_STATES, "LA", R.string.state_us_la),
    US_ME(Country.UNITED_STATES, "ME", R.string.state_us_me),
    US_MD(Country.UNITED_STATES, "MD", R.string.state_us_md),
    US_MA(Country.UNITED_STATES, "MA", R.string.state_us_ma),
    US_MI(Country.UNITED_STATES, "MI", R.string.state_us_mi),
    US_MN(Country.UNITED_STATES, "MN", R.string.state_us_mn),
    US_MS(Country.UNITED_STATES, "MS", R.string.state_us_ms),
    US_MO(Country.UNITED_STATES, "MO", R.string.state_us_mo),
    US_MT(Country.UNITED_STATES, "MT", R.string.state_us_mt),
    US_NE(Country.UNITED_STATES, "NE", R.string.state_us_ne),
    US_NV(Country.UNITED_STATES, "NV", R.string.state_us_nv),
    US_NH(Country.UNITED_STATES, "NH", R.string.state_us_nh),
    US_NJ(Country.UNITED_STATES, "NJ", R.string.state_us_nj),
    US_NM(Country.UNITED_STATES, "NM", R.string.state_us_nm),
    US_NY(Country.UNITED_STATES, "NY", R.string.state_us_ny),
    US_NC(Country.UNITED_STATES, "NC", R.string.state_us_nc),
    US_ND(Country.UNITED_STATES, "ND", R.string.state_us_nd),
    US_OH(Country.UNITED_STATES, "OH", R.string.state_us_oh),
    US_OK(Country.UNITED_STATES, "OK", R.string.state_us_ok),
    US_OR(Country.UNITED_STATES, "OR", R.string.state_us_or),
    US_PA(Country.UNITED_STATES, "PA", R.string.state_us_pa),
    US_RI(Country.UNITED_STATES, "RI", R.string.state_us_ri),
    US_SC(Country.UNITED_STATES, "SC", R.string.state_us_sc),
    US_SD(Country.UNITED_STATES, "SD", R.string.state_us_sd),
    US_TN(Country.UNITED_STATES, "TN", R.string.state_us_tn),
    US_TX(Country.UNITED_STATES, "TX", R.string.state_us_tx),
    US_UT(Country.UNITED_STATES, "UT", R.string.state_us_ut),
    US_VT(Country.UNITED_STATES, "VT", R.string.state_us_vt),
    US_VA(Country.UNITED_STATES, "VA", R.string.state_us_va),
    US_WA(Country.UNITED_STATES, "WA", R.string.state_us_wa),
    US_WV(Country.UNITED_STATES, "WV", R.string.state_us_wv),
    US_WI(Country.UNITED_STATES, "WI", R.string.state_us_wi),
    US_WY(Country.UNITED_STATES, "WY", R.string.state_us_wy),
    /**
     * The 27 Brazilian entries. BR_AL shares its code with US_AL, so fromCode("AL",
     * Country.BRAZIL) returns BR_AL, while the same code with UNITED_STATES returns US_AL.
     */
    BR_AC(Country.BRAZIL, "AC", R.string.state_br_ac),
    BR_AL(Country.BRAZIL, "AL", R.string.state_br_al),
    BR_AP(Country.BRAZIL, "AP", R.string.state_br_ap),
    BR_AM(Country.BRAZIL, "AM", R.string.state_br_am),
    BR_BA(Country.BRAZIL, "BA", R.string.state_br_ba),
    BR_CE(Country.BRAZIL, "CE", R.string.state_br_ce),
    BR_DF(Country.BRAZIL, "DF", R.string.state_br_df),
    BR_ES(Country.BRAZIL, "ES", R.string.state_br_es),
    BR_GO(Country.BRAZIL, "GO", R.string.state_br_go),
    BR_MA(Country.BRAZIL, "MA", R.string.state_br_ma),
    BR_MT(Country.BRAZIL, "MT", R.string.state_br_mt),
    BR_MS(Country.BRAZIL, "MS", R.string.state_br_ms),
    BR_MG(Country.BRAZIL, "MG", R.string.state_br_mg),
    BR_PA(Country.BRAZIL, "PA", R.string.state_br_pa),
    BR_PB(Country.BRAZIL, "PB", R.string.state_br_pb),
    BR_PR(Country.BRAZIL, "PR", R.string.state_br_pr),
    BR_PE(Country.BRAZIL, "PE", R.string.state_br_pe),
    BR_PI(Country.BRAZIL, "PI", R.string.state_br_pi),
    BR_RJ(Country.BRAZIL, "RJ", R.string.state_br_rj),
    BR_RN(Country.BRAZIL, "RN", R.string.state_br_rn),
    BR_RS(Country.BRAZIL, "RS", R.string.state_br_rs),
    BR_RO(Country.BRAZIL, "RO", R.string.state_br_ro),
    BR_RR(Country.BRAZIL, "RR", R.string.state_br_rr),
    BR_SC(Country.BRAZIL, "SC", R.string.state_br_sc),
    BR_SP(Country.BRAZIL, "SP", R.string.state_br_sp),
    BR_SE(Country.BRAZIL, "SE", R.string.state_br_se),
    BR_TO(Country.BRAZIL, "TO", R.string.state_br_to);

    /** The state's name in the app's language. */
    val stateName: String?
        get() = Indigo.getInstance().getString(stateNameResId)

    /**
     * Both lookups scan entries in declaration order, return the first match within the given
     * country, and return null when none matches.
     */
    companion object {
        // The name must equal the resource text in the app's current language exactly, case
        // included, so a name saved under another language finds no match. Each call reads the
        // name resource of every entry of that country it checks.
        @JvmStatic
        fun fromName(name: String?, country: Country): State? =
            entries.firstOrNull { it.country == country && it.stateName == name }

        // Codes match ignoring case, so "qc" with Country.CANADA gives CA_QC. A null code matches
        // nothing. A Canadian code asked for with BRAZIL gives null unless Brazil has the same
        // code, as it does for "PE".
        @JvmStatic
        fun fromCode(code: String?, country: Country): State? =
            entries.firstOrNull { it.country == country && it.stateCode.equals(code, ignoreCase = true) }
    }
}
