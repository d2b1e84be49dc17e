// Stand-in for the forked EWS Java API that EwsController calls: the user name and password
// that autodiscovery signs in with. A name of the form DOMAIN\\name carries its domain.
package microsoft.exchange.webservices.data.credential;

public class WebCredentials {
    final String user;
    final String password;
    final String domain;

    public WebCredentials(String username, String password) {
        int slash = username.indexOf('\\');
        this.user = slash < 0 ? username : username.substring(slash + 1);
        this.domain = slash < 0 ? "" : username.substring(0, slash);
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }
}
