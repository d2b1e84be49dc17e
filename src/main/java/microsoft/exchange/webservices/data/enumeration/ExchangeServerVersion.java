package microsoft.exchange.webservices.data.enumeration;

/**
 * Exchange server versions, oldest first, so they compare by age; UNKNOWN comes before all.
 * The constant name is the Version string the server reports (ServerVersionInfo) and the text
 * stored on the notebook.
 */
public enum ExchangeServerVersion {
    UNKNOWN,
    Exchange2007,
    Exchange2007_SP1,
    Exchange2010,
    Exchange2010_SP1,
    Exchange2010_SP2,
    Exchange2013,
    Exchange2013_SP1,
    Exchange2016,
    Exchange2019,
    NEWEST;

    /**
     * The version stored as text; null or unknown text gives UNKNOWN.
     */
    public static ExchangeServerVersion getValue(String version) {
        for (ExchangeServerVersion value : values()) {
            if (value.toString().equals(version)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
