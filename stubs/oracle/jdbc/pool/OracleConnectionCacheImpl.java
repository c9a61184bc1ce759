/*
 * Stand-in for the Oracle JDBC driver, handing the work to H2: see README.md.
 * A cache of physical connections, holding at most the max limit. It serves the dynamic scheme
 * alone: a connection past the limit is still given, and is closed when it comes back. Closing a
 * connection that the cache gave hands it back.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

public class OracleConnectionCacheImpl extends OracleConnectionPoolDataSource
{
    public static final int DYNAMIC_SCHEME = 1;

    private final OracleConnectionPoolDataSource source;

    private final Set<OracleConnection> held = Collections.newSetFromMap(new IdentityHashMap<>());

    private final Deque<OracleConnection> idle = new ArrayDeque<>();

    private int maxLimit;

    private int active;

    /**
     * A cache whose own URL, user and password open its connections.
     */
    public OracleConnectionCacheImpl() throws SQLException
    {
        source = this;
    }

    public OracleConnectionCacheImpl(OracleConnectionPoolDataSource source) throws SQLException
    {
        this.source = source;
    }

    public synchronized void setMaxLimit(int maxLimit) throws SQLException
    {
        this.maxLimit = maxLimit;
    }

    /**
     * Only DYNAMIC_SCHEME, which the callers set, is served.
     */
    public void setCacheScheme(int cacheScheme)
    {
    }

    /**
     * Gives an idle connection of the cache, else opens one.
     */
    public synchronized Connection getConnection() throws SQLException
    {
        OracleConnection physical = idle.poll();
        if (physical == null)
        {
            physical = source.openConnection();
            if (held.size() < maxLimit)
            {
                held.add(physical);
            }
        }
        active++;
        OracleConnection given = physical;
        AtomicBoolean back = new AtomicBoolean();
        return OracleDriver.wrap(given, () -> {
            if (!back.getAndSet(true))
            {
                giveBack(given);
            }
        });
    }

    private synchronized void giveBack(OracleConnection physical) throws SQLException
    {
        active--;
        if (held.contains(physical))
        {
            idle.push(physical);
        } else
        {
            physical.close();
        }
    }

    public synchronized int getActiveSize()
    {
        return active;
    }

    public synchronized int getCacheSize()
    {
        return held.size();
    }

    /**
     * Closes every connection that the cache holds.
     */
    public synchronized void close() throws SQLException
    {
        for (OracleConnection physical : held)
        {
            physical.close();
        }
        held.clear();
        idle.clear();
    }
}
