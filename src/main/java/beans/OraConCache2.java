/*
 * Builds one shared Oracle connection cache from the classpath file OraConCache.properties.
 * getInstance creates the single instance, and its constructor runs in a fixed order: load the
 * properties, open the append-mode log file, create the empty cache, then fill in URL, user,
 * password and limit from keys prefixed with the given ID. Callers then take connections with
 * getConnection, read its counters, and finish with close.
 */
package beans;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.pool.OracleConnectionCacheImpl;

public class OraConCache2
{
    /**
     * Created only once; the ID passed on that first call decides which properties configure it.
     */
    private static OraConCache2 instance;

    private OracleConnectionCacheImpl ods = null;

    private Properties dbProps;

    private PrintWriter log;

    /**
     * Synchronized so that two threads making the first call at once still build only one
     * instance; after that p_ID is ignored, so a call with "test" after "prod" returns the "prod"
     * pool.
     */
    public static synchronized OraConCache2 getInstance(String p_ID)
    {
        if (instance == null)
        {
            instance = new OraConCache2(p_ID);
        }
        return instance;
    }

    public OraConCache2(String p_strID)
    {
        dbProps = new Properties();
        // getResourceAsStream gives null when the file is not on the classpath; load then throws,
        // and the catch below handles that along with read errors.
        try (InputStream is = getClass().getResourceAsStream("/OraConCache.properties"))
        {
            dbProps.load(is);
        } catch (Exception e)
        {
            System.err.println("No se pudo leer el archivo de propiedades. ¿Está OraConCahe.properties en el CLASSPATH?");
            // Returning here leaves log and ods null, so any later call that logs or uses the pool
            // reaches null fields.
            return;
        }

        String logFile = dbProps.getProperty("logfile", "OraConCache.log");
        try
        {
            log = new PrintWriter(new FileWriter(logFile, true), true);
        } catch (IOException e)
        {
            System.err.println("Can't open the log file: " + logFile);
            // This fallback writer to System.err is built without auto-flush, unlike the file
            // writer above.
            log = new PrintWriter(System.err);
        }

        try
        {
            ods = new OracleConnectionCacheImpl();
        } catch (SQLException e)
        {
            log(e, "Error en Constructor OraConCache()");
            return;
        }

        setProperties(p_strID);
    }

    public void setProperties(String p_strID)
    {
        // Keys are the ID plus a suffix, so ID "prod" reads prod.url, prod.user, prod.password and
        // prod.maxconn.
        String strURL = dbProps.getProperty(p_strID + ".url");

        if (strURL == null)
        {
            log("URL No especificada o encontrada para " + p_strID);
            // With no URL the cache keeps its default settings.
            return;
        }

        String strUser = dbProps.getProperty(p_strID + ".user");
        String strPwd = dbProps.getProperty(p_strID + ".password");
        String strMaxCon = dbProps.getProperty(p_strID + ".maxconn", "0");
        int imax;
        try
        {
            // A missing maxconn reads as "0", and a non-numeric value such as "ten" also ends up
            // as 0.
            imax = Integer.valueOf(strMaxCon).intValue();
        } catch (NumberFormatException e)
        {
            log("Valor " + strMaxCon + " inválido de Maxconn para " + p_strID + "Maxconn será cero (0).");
            imax = 0;
        }

        try
        {
            ods.setURL(strURL);
            ods.setUser(strUser);
            ods.setPassword(strPwd);
            ods.setMaxLimit(imax);
        } catch (SQLException e)
        {
            log(e, "Error en metodo setProperties()");
        }
    }

    /**
     * Provee una conexion
     */
    public synchronized Connection getConnection()
    {
        try
        {
            // Synchronized, so callers take connections one at a time; failure gives null, which
            // callers must check.
            return ods.getConnection();
        } catch (SQLException e)
        {
            log(e, "Error en metodo getConnection()");
            return null;
        }
    }

    /**
     * Devuelve el numero de conexiones activas que este pool tiene
     */
    public int getActiveSize()
    {
        return ods.getActiveSize();
    }

    /**
     * Devuelve el numero de conexiones que este pool tiene
     */
    public int getCacheSize()
    {
        return ods.getCacheSize();
    }

    /**
     * Cierra el pool
     */
    public void close()
    {
        try
        {
            // Guards the case where the constructor returned before creating the cache.
            if (ods != null)
            {
                ods.close();
            }
        } catch (SQLException e)
        {
            log(e, "Error en metodo close()");
        }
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
}
