/*
 * Stand-in for the Oracle JDBC driver, handing the work to H2: see README.md.
 * Holds the URL, user and password with which physical connections are opened.
 */
package oracle.jdbc.pool;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

public class OracleConnectionPoolDataSource
{
    private String url;

    private String user;

    private String password;

    public void setURL(String url)
    {
        this.url = url;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Opens a new physical connection through the driver.
     */
    OracleConnection openConnection() throws SQLException
    {
        return (OracleConnection) OracleDriver.open(url, user, password);
    }
}
