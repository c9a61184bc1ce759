/*
 * Tests OraConCache with the db1 settings: connections are counted while out, a closed one stays
 * cached and is served again, and destroy empties the cache and logs it. An id with no settings
 * gives null and logs the error.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;

import org.junit.Test;

public class OraConCacheTest
{
    static String logFile() throws Exception
    {
        // Reads the whole log file named in the db1 settings as UTF-8; Files.readAllBytes throws
        // if the file does not exist yet.
        return new String(Files.readAllBytes(Paths.get(new OraConParm("db1").getLogFile())), "UTF-8");
    }

    @Test
    public void thePoolHandsOutTakesBackAndHandsOutAgain() throws Exception
    {
        OraConCache cache = new OraConCache("db1");
        Connection first = cache.getConnection();
        Connection second = cache.getConnection();
        assertEquals(2, cache.getActiveSize());
        assertEquals(2, cache.getCacheSize());

        first.close();
        assertEquals(1, cache.getActiveSize());
        assertEquals(2, cache.getCacheSize());

        // After one connection came back, taking another leaves the cache size at 2, so the
        // returned one is served again rather than a third being opened.
        Connection third = cache.getConnection();
        assertEquals(1, OraConnectionTest.selectOne(third));
        assertEquals(2, cache.getActiveSize());
        assertEquals(2, cache.getCacheSize());

        third.close();
        second.close();
        cache.destroy();
        assertEquals(0, cache.getCacheSize());
        assertTrue(logFile().contains("Connection Pool destruído"));
    }

    @Test
    public void aConnectionThatAlwaysFailsGivesNullAndIsLogged() throws Exception
    {
        assertNull(new OraConCache("nope").getConnection());
        assertTrue(logFile().contains("Error en getConnection()"));
    }
}
