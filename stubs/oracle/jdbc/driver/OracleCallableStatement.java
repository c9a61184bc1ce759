/*
 * Stand-in for the Oracle JDBC driver, handing the work to H2: see README.md.
 * The statement type that prepareCall gives on an OracleConnection, a proxy over H2's.
 */
package oracle.jdbc.driver;

import java.sql.CallableStatement;

public interface OracleCallableStatement extends CallableStatement
{
}
