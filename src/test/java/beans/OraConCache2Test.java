/*
 * Checks the shared OraConCache2: one instance serves both ids, a borrowed connection counts as
 * active and cached until it is closed and the pool is closed, and a pool for an id with no
 * settings gives null and logs the failure.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import org.junit.Test;

public class OraConCache2Test
{
    @Test
    public void theSharedPoolHandsOutConnections() throws Exception
    {
        OraConCache2 shared = OraConCache2.getInstance("db1");
        // A second call with another id still returns the first instance.
        assertSame(shared, OraConCache2.getInstance("nope"));

        Connection conn = shared.getConnection();
        assertEquals(1, OraConnectionTest.selectOne(conn));
        assertEquals(1, shared.getActiveSize());
        assertEquals(1, shared.getCacheSize());

        conn.close();
        assertEquals(0, shared.getActiveSize());
        shared.close();
        assertEquals(0, shared.getCacheSize());
    }

    @Test
    public void aFailedConnectionGivesNullAndIsLogged() throws Exception
    {
        assertNull(new OraConCache2("nope").getConnection());
        assertTrue(OraConCacheTest.logFile().contains("Error en metodo getConnection()"));
    }
}
