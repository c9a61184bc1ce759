package beans;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.pool.OracleConnectionCacheImpl;
import oracle.jdbc.pool.OracleConnectionPoolDataSource;

/**
 * Aca se crean y manejan los Pool de conexion
 *
 */
public class OraConCache
{
    /**
     * Null until createConnectionPoolCache reaches its constructor call; getConnection discards
     * and rebuilds it whenever getting a connection fails.
     */
    private OracleConnectionCacheImpl pooledConnCache = null;

    private OraConParm ParmConn = null;

    private PrintWriter log;

    public OraConCache()
    {
    }

    public OraConCache(String p_strID) // El connection pool lo crea con el parametro que llega
    {
        setProperties(p_strID);
    }

    public void setProperties(String p_strID)
    {
        ParmConn = new OraConParm(p_strID);
        // The log must be opened before the cache is built, because createConnectionPoolCache
        // reports its errors through log.
        createLogFile();
        createConnectionPoolCache();
    }

    private void createLogFile()
    {
        try
        {
            // Opens in append mode with autoflush, so each entry is written as soon as it is
            // printed.
            log = new PrintWriter(new FileWriter(ParmConn.getLogFile(), true), true);
        } catch (IOException e)
        {
            System.err.println("Can't open the log file: " + ParmConn.getLogFile());
            log = new PrintWriter(System.err);
        }
    }

    /**
     * Provee una conexion
     */
    public OracleConnection getConnection()
    {
        OracleConnection conn = null;

        try
        {
            // Retreive a logical connection from the Connection Cache Manager
            conn = (OracleConnection) pooledConnCache.getConnection();
        } catch (SQLException sqle)
        {
            // On failure the whole cache is discarded and rebuilt, and the connection returned is
            // the one from a single retry, or null when that fails too.
            pooledConnCache = null;

            createConnectionPoolCache();

            conn = retryConnection();
        } catch (NullPointerException npe)
        {
            pooledConnCache = null;

            createConnectionPoolCache();

            conn = retryConnection();
        }

        return conn;
    }

    /**
     * Tries the rebuilt cache once, logging a failure and giving null.
     */
    private OracleConnection retryConnection()
    {
        try
        {
            return (OracleConnection) pooledConnCache.getConnection();
        } catch (SQLException | NullPointerException e)
        {
            log(e, "Error en getConnection()");
            return null;
        }
    }

    /**
     * Inicializa un objeto OracleConnectionPoolCache
     */
    public void createConnectionPoolCache()
    {
        try
        {
            // Create a Factory Data Source to pool connections from
            OracleConnectionPoolDataSource ocpds = new OracleConnectionPoolDataSource();

            //con el parametro que llega setea los valores
            ocpds.setURL(ParmConn.getURL());
            ocpds.setUser(ParmConn.getUser());
            ocpds.setPassword(ParmConn.getPassword());

            pooledConnCache = new OracleConnectionCacheImpl(ocpds);

            // The limit comes from the properties file, and a missing or invalid maxconn gives 0.
            pooledConnCache.setMaxLimit(ParmConn.getMaxConnection());

            pooledConnCache.setCacheScheme(OracleConnectionCacheImpl.DYNAMIC_SCHEME);
        } catch (Exception e)
        {
            // Errors are only logged and never rethrown, so callers of this method see no failure.
            log(e, "Error en crear pool");
        }
    }

    /**
     * Devuelve el numero de conexiones activas que este pool tiene
     */
    public int getActiveSize()
    {
        // Needs an existing cache, and unlike getConnection this does not rebuild it.
        return pooledConnCache.getActiveSize();
    }

    /**
     * Devuelve el numero de conexiones que este pool tiene
     */
    public int getCacheSize()
    {
        return pooledConnCache.getCacheSize();
    }

    /**
     * Loggear en archivo
     */
    private void log(String msg)
    {
        log.println(new java.util.Date() + ": " + msg);
    }

    /**
     * Loggear en archivo
     */
    private void log(Throwable e, String msg)
    {
        log.println(new java.util.Date() + ": " + msg);
        e.printStackTrace(log);
    }

    /**
     * Destruye el pool
     */
    public void destroyConnectionPoolCache()
    {
        try
        {
            pooledConnCache.close();
            log("Connection Pool destruído");
        }
        catch (Exception e)
        {
            log(e, "Error while closing the pooled connection : " + e.toString());
        }
    }

    /**
     * Destruye algunos recursos
     */
    public void destroy()
    {
        destroyConnectionPoolCache();
    }
}
