/*
 * Stand-in for the Oracle JDBC driver, handing the work to H2: see README.md.
 * The connection type that the driver and the cache give, a proxy over an H2 connection.
 */
package oracle.jdbc.driver;

import java.sql.Connection;

public interface OracleConnection extends Connection
{
}
