/*
 * Stand-in for the Oracle JDBC driver, handing the work to H2: see README.md.
 * Takes jdbc:oracle: URLs and opens the H2 in-memory database named by the URL's last part, in
 * Oracle mode and kept while the JVM lives. No network is used.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
    static
    {
        try
        {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Opens url through DriverManager, once this driver is registered.
     */
    public static Connection open(String url, String user, String password) throws SQLException
    {
        return DriverManager.getConnection(url, user, password);
    }

    /**
     * An OracleConnection over target: prepareCall gives an OracleCallableStatement, and close
     * runs onClose instead when one is given.
     */
    public static OracleConnection wrap(Connection target, AutoCloseable onClose)
    {
        return (OracleConnection) Proxy.newProxyInstance(OracleConnection.class.getClassLoader(),
                new Class<?>[] {OracleConnection.class}, (proxy, method, args) -> {
                    if (onClose != null && method.getName().equals("close"))
                    {
                        onClose.close();
                        return null;
                    }
                    Object result = call(target, method, args);
                    if (result instanceof CallableStatement)
                    {
                        return Proxy.newProxyInstance(OracleCallableStatement.class.getClassLoader(),
                                new Class<?>[] {OracleCallableStatement.class}, (p, m, a) -> call(result, m, a));
                    }
                    return result;
                });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(target, args);
        } catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        String name = url.substring(Math.max(url.lastIndexOf(':'), url.lastIndexOf('/')) + 1);
        return wrap(new org.h2.Driver().connect("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info), null);
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith("jdbc:oracle:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
