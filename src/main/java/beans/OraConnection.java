package beans;

import java.sql.CallableStatement;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;

/**
 *  Clase que provee la manera de crear una conexion a Oracle
 */
public class OraConnection
{
    OraConParm ParmConn = null;

    /**
     * Holds only the last error and is never cleared, so it may describe an earlier failure even
     * after a later success.
     */
    String strError;

    /**
     * Constructor
     */
    public OraConnection()
    {
    }

    /**
     * Constructor
     *  @param p_parmConn (Clase con todos los datos para poder conectarse a Oracle)
     */
    public OraConnection(OraConParm p_parmConn)
    {
        setProperties(p_parmConn);
    }

    /**
     * Setea parametros, tambien prepara el driver de Oracle para poder conectarse
     *  @param p_parmConn (Clase con todos los datos para poder conectarse a Oracle)
     */
    public void setProperties(OraConParm p_parmConn)
    {
        ParmConn = p_parmConn;

        try
        {
            // Registers the Oracle driver with DriverManager before any getConnection call.
            Class.forName("oracle.jdbc.driver.OracleDriver");
        } catch (ClassNotFoundException e)
        {
            // A missing driver is only recorded here, so getError is the only way to detect it.
            strError = e.getMessage();
        }
    }

    /**
     * Devuelve una coneccion lista para usar a la base Oracle.
     * @return La coneccion creada con los datos de ParmConn, o null si hubo error.
     */
    public OracleConnection getConnection()
    {
        OracleConnection conn = null;

        try
        {
            // Opens a new connection on every call. The caller owns it and must close it, for
            // example with killConnection.
            conn = (OracleConnection) DriverManager.getConnection(ParmConn.getURL(), ParmConn.getUser(), ParmConn.getPassword());

        } catch (SQLException e)
        {
            // A failure returns null and is readable only through getError.
            strError = e.getMessage();
        }

        return conn;

    }

    /**
     * Devuelve una coneccion lista para usar a la base Oracle.
     * @param p_parmConn Objeto de tipo OraConParm, con todos los datos para conectarse a Oracle.
     * @return La coneccion creada, o null si hubo error.
     */
    public static OracleConnection getConnection(OraConParm p_parmConn)
    {
        OracleConnection conn = null;

        try
        {
            // Loads the driver on each call, because no instance has run setProperties.
            Class.forName("oracle.jdbc.driver.OracleDriver");
            conn = (OracleConnection) DriverManager.getConnection(p_parmConn.getURL(), p_parmConn.getUser(), p_parmConn.getPassword());

        } catch (SQLException e)
        {
            // Errors go to standard output only, and the caller sees just a null result.
            System.out.println(e.getMessage());
        } catch (ClassNotFoundException e)
        {
            System.out.println(e.getMessage());
        }

        return conn;

    }

    /**
     * Devuelve el ultimo error producido.
     * Este metodo funciona cuando se crea un objeto sin parametros,
     * y despues se le envia con el metodo setProperties() o el
     * constructor con el objeto OraConParm como parametro.
     */
    public String getError()
    {
        return strError;
    }

    /**
     * Mata una coneccion pasada como parametro, hay que tener precaucion cuando se usa
     *  esta funcion, hay que invocarla con el objeto con que se instancio la coneccion
     *  @param p_Conn (Clase OracleConnection a cerrar)
     */
    public static void killConnection(OracleConnection p_Conn)
    {
        // Exceptions are printed and never thrown, and a null argument is ignored.
        try
        {
            if (p_Conn != null) p_Conn.close();
            // Clears only the local parameter, not the caller's reference. It makes the finally
            // block skip a second close after a successful one.
            p_Conn = null;
        } catch (Exception e)
        {
            System.out.println("killConnection Error 1°:" + e.toString());
        } finally
        {
            try
            {
                // Reached with a non-null reference only when the first close threw, so this is a
                // single retry.
                if (p_Conn != null) p_Conn.close();
                p_Conn = null;
            } catch (Exception e)
            {
                System.out.println("killConnection Error 2°:" + e.toString());
            }
        }

    }

    /**
     * Mata un ResultSet pasado como parametro, hay que tener precaucion cuando se usa
     *  esta funcion, hay que invocarla con el objeto con que se instancio el ResultSet
     *  @param p_Rs (Clase ResultSet con un resultado de una consulta.)
     */
    public static void killResultSet(ResultSet p_Rs)
    {
        // Same two-attempt close as killConnection: the second close runs only if the first threw.
        try
        {
            if (p_Rs != null) p_Rs.close();
            p_Rs = null;
        } catch (Exception e)
        {
            System.out.println("killResultSet Error 1°:" + e.toString());
        } finally
        {
            try
            {
                if (p_Rs != null) p_Rs.close();
                p_Rs = null;
            } catch (Exception e)
            {
                System.out.println("killResultSet Error 2°:" + e.toString());
            }
        }
    }

    /**
     * Mata un Statement.
     * @param p_stmt  (Clase Statement)
    */
    public static void killStatement(Statement p_stmt)
    {
        // Same two-attempt close as killConnection, with errors printed and never thrown.
        try
        {
            if (p_stmt != null) p_stmt.close();
            p_stmt = null;
        } catch (Exception e)
        {
            System.out.println("killStatement Error 1°:" + e.toString());
        } finally
        {
            try
            {
                if (p_stmt != null) p_stmt.close();
                p_stmt = null;
            } catch (Exception e)
            {
                System.out.println("killStatement Error 2°:" + e.toString());
            }
        }
    }

    /**
     * Mata un CallableStatement pasado como parametro, hay que tener precaucion cuando se usa
     *  esta funcion, hay que invocarla con el objeto con que se instancio el CallableStatement
    *  @param p_stmt (Clase CallableStatement)
    */
    public static void killCallableStatement(CallableStatement p_stmt)
    {
        // Same two-attempt close, and its messages reuse the killStatement label.
        try
        {
            if (p_stmt != null) p_stmt.close();
            p_stmt = null;
        } catch (Exception e)
        {
            System.out.println("killStatement Error 1°:" + e.toString());
        } finally
        {
            try
            {
                if (p_stmt != null) p_stmt.close();
                p_stmt = null;
            } catch (Exception e)
            {
                System.out.println("killStatement Error 2°:" + e.toString());
            }
        }
    }

    /**
     * Same two-attempt close for the Oracle-specific statement type.
     */
    public static void killOraCallableStatement(OracleCallableStatement p_stmt)
     {
         try
         {
             if (p_stmt != null) p_stmt.close();
             p_stmt = null;
         } catch (Exception e)
         {
             System.out.println("killStatement Error 1°:" + e.toString());
         } finally
         {
             try
             {
                 if (p_stmt != null) p_stmt.close();
                 p_stmt = null;
             } catch (Exception e)
             {
                 System.out.println("killStatement Error 2°:" + e.toString());
             }
         }
     }

}
