/*
 * Holds the contents of OraConCache.properties for one named connection. The no-argument
 * constructor loads the file from the classpath. The name is then set, either through the other
 * constructor or setNomConexion, and each getter prefixes it to a fixed key suffix, so it must be
 * set before any getter is called. Only the log file name is read without the prefix.
 */
package beans;

import java.io.InputStream;
import java.util.Properties;

/**
 * Aca se almacena los parametros de conexion provenientes
 * de un archivo de propiedades.
 */
public class OraConParm
{
    static final String PROPERTIES_FILE = "/OraConCache.properties";

    static final String LOGFILE = "logfile";

    static final String USER = ".user";

    static final String PASSWORD = ".password";

    static final String MAXCONN = ".maxconn";

    static final String URL = ".url";

    static final String PUERTO = ".port";

    private Properties dbProps;

    private String strNombreConexion = ""; // Prefijo de la conexion cuyos parametros se buscan en el archivo de propiedades

    public OraConParm()
    {
        dbProps = new Properties();
        try (InputStream is = getClass().getResourceAsStream(PROPERTIES_FILE))
        {
            // A missing or unreadable file makes load throw; after the message dbProps stays
            // empty, so every getter returns its default or null.
            dbProps.load(is);
        } catch (Exception e)
        {
            System.err.println("No se pudo leer el archivo de propiedades. ¿Está OraConCache.properties en el CLASSPATH?");
        }
    }

    public OraConParm(String p_strNomConexion)
    {
        // Loads the file first, then sets the prefix the getters use.
        this();
        setNomConexion(p_strNomConexion);
    }

    public void setNomConexion(String p_strNomConexion)
    {
        strNombreConexion = p_strNomConexion;
    }

    public String getLogFile()
    {
        return dbProps.getProperty(LOGFILE, "OraConCache.log");
    }

    public String getURL()
    {
        // With the name "prod" this reads the key prod.url.
        String strURL = dbProps.getProperty(strNombreConexion + URL);
        if (strURL == null)
        {
            System.err.println("URL No especificada o encontrada para " + strNombreConexion);
            // Null is returned after the message, so callers get no URL and must handle null.
            return null;
        }

        return strURL;
    }

    public String getUser()
    {
        return dbProps.getProperty(strNombreConexion + USER);
    }

    public String getPassword()
    {
        return dbProps.getProperty(strNombreConexion + PASSWORD);
    }

    public int getMaxConnection()
    {
        // A missing key gives "0", and a value that is not an integer, such as "ten", is also
        // turned into 0 after a message on System.err.
        String strMaxCon = dbProps.getProperty(strNombreConexion + MAXCONN, "0");
        int imax;
        try
        {
            imax = Integer.valueOf(strMaxCon).intValue();
        } catch (NumberFormatException e)
        {
            System.err.println("Valor " + strMaxCon + " inválido de Maxconn para " + strNombreConexion + "Maxconn será cero (0).");
            imax = 0;
        }

        return imax;
    }
}
