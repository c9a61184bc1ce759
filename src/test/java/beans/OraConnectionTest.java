/*
 * Tests OraConnection in both forms: the instance form gives a working connection, or null with an
 * error to read, and the static form gives one or prints the failure to standard output.
 * selectOne, which the cache tests also use, shows a connection works by reading one row. The kill
 * helpers must close each kind of JDBC object and take null without throwing.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;

public class OraConnectionTest
{
    static int selectOne(java.sql.Connection conn) throws Exception
    {
        // The try-with-resources closes only the ResultSet; closing a ResultSet does not close its
        // Statement, so the Statement made here stays open until the connection closes.
        try (ResultSet rs = conn.createStatement().executeQuery("SELECT 1 FROM DUAL"))
        {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    public void opensAConnectionThatRunsSql() throws Exception
    {
        OracleConnection conn = new OraConnection(new OraConParm("db1")).getConnection();
        assertEquals(1, selectOne(conn));
        OraConnection.killConnection(conn);
        assertTrue(conn.isClosed());
    }

    @Test
    public void aFailedConnectionGivesNullAndTellsWhy()
    {
        OraConnection oraConnection = new OraConnection(new OraConParm("nope"));
        assertNull(oraConnection.getConnection());
        assertNotNull(oraConnection.getError());
    }

    @Test
    public void theStaticFormOpensAConnectionAndPrintsAFailure() throws Exception
    {
        OracleConnection conn = OraConnection.getConnection(new OraConParm("db1"));
        assertEquals(1, selectOne(conn));
        OraConnection.killConnection(conn);

        // System.out is swapped for a buffer so the printed failure can be seen, and restored in
        // finally so a failing assertion does not leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertNull(OraConnection.getConnection(new OraConParm("nope")));
        } finally
        {
            System.setOut(out);
        }
        assertTrue(printed.size() > 0);
    }

    @Test
    public void theKillHelpersCloseWhatTheyAreGivenAndPassOverNull() throws Exception
    {
        OracleConnection conn = OraConnection.getConnection(new OraConParm("db1"));
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery("SELECT 1 FROM DUAL");
        CallableStatement call = conn.prepareCall("{? = call UPPER('a')}");
        // The cast needs prepareCall to return an OracleCallableStatement, as the OracleDriver
        // wrapper does.
        OracleCallableStatement oraCall = (OracleCallableStatement) conn.prepareCall("{? = call UPPER('a')}");

        OraConnection.killResultSet(rs);
        OraConnection.killStatement(stmt);
        OraConnection.killCallableStatement(call);
        OraConnection.killOraCallableStatement(oraCall);
        OraConnection.killConnection(conn);
        assertTrue(rs.isClosed() && stmt.isClosed() && call.isClosed() && oraCall.isClosed() && conn.isClosed());

        // There is no assertion here, so these calls fail the test only by throwing on null.
        OraConnection.killResultSet(null);
        OraConnection.killStatement(null);
        OraConnection.killCallableStatement(null);
        OraConnection.killOraCallableStatement(null);
        OraConnection.killConnection(null);
    }
}
