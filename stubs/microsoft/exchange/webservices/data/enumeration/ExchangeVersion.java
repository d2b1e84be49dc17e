// Stand-in for the forked EWS Java API that EwsController calls (not the published library, whose
// ExchangeService lacks the app's HTTP client provider): the Exchange version it names.
package microsoft.exchange.webservices.data.enumeration;

public enum ExchangeVersion {
    Exchange2007_SP1
}
