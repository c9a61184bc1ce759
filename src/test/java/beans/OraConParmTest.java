/*
 * Checks that OraConParm reads the db1 entry's URL, user, password, connection limit and log file,
 * and that an unknown id leaves the URL null and the limit at 0.
 */
package beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OraConParmTest
{
    @Test
    public void readsTheNamedConnection()
    {
        OraConParm parm = new OraConParm("db1");
        assertEquals("jdbc:oracle:thin:@localhost:1521:XE", parm.getURL());
        assertEquals("scott", parm.getUser());
        assertEquals("tiger", parm.getPassword());
        assertEquals(5, parm.getMaxConnection());
        assertEquals("OraConCache.log", parm.getLogFile());
    }

    @Test
    public void anUnknownIdGivesNoUrlAndNoMaxconn()
    {
        OraConParm parm = new OraConParm("nope");
        assertNull(parm.getURL());
        assertEquals(0, parm.getMaxConnection());
    }
}
