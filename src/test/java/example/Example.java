/*
 * Runs the library end to end with db1. It prints the settings, opens one OraConnection, creates
 * and fills a table, reads it back and calls a SQL function through an OracleCallableStatement. It
 * then borrows and returns two connections from OraConCache and from the shared OraConCache2,
 * printing their counts. Each JDBC object is closed with the matching OraConnection kill helper
 * once it is done.
 */
package example;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import beans.OraConCache;
import beans.OraConCache2;
import beans.OraConParm;
import beans.OraConnection;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;

/**
 * Uses the library as a caller does, with the connection "db1" of OraConCache.properties.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        OraConParm parm = new OraConParm("db1");
        System.out.println("db1: " + parm.getURL() + " as " + parm.getUser() + ", maxconn " + parm.getMaxConnection());

        OraConnection oraConnection = new OraConnection(parm);
        OracleConnection conn = oraConnection.getConnection();
        // getConnection gives null on failure rather than throwing, and getError holds the reason,
        // so the run stops here.
        if (conn == null)
        {
            System.out.println("No connection: " + oraConnection.getError());
            return;
        }
        Statement stmt = conn.createStatement();
        // CREATE TABLE has no guard, so it fails if fruit already exists in the database.
        stmt.execute("CREATE TABLE fruit (name VARCHAR2(20), price NUMBER(6,2))");
        OraConnection.killStatement(stmt);

        PreparedStatement insert = conn.prepareStatement("INSERT INTO fruit (name, price) VALUES (?, ?)");
        String[] names = {"apple", "pear", "plum"};
        double[] prices = {1.25, 2.5, 0.75};
        // names and prices are parallel arrays: index i pairs apple with 1.25, pear with 2.5 and
        // plum with 0.75.
        for (int i = 0; i < names.length; i++)
        {
            insert.setString(1, names[i]);
            insert.setDouble(2, prices[i]);
            insert.executeUpdate();
        }
        OraConnection.killStatement(insert);

        stmt = conn.createStatement();
        // Ordered by price, the rows print as plum, apple, pear.
        ResultSet rs = stmt.executeQuery("SELECT name, price FROM fruit ORDER BY price");
        while (rs.next())
        {
            System.out.println("  " + rs.getString(1) + " " + rs.getBigDecimal(2));
        }
        OraConnection.killResultSet(rs);
        OraConnection.killStatement(stmt);

        OracleCallableStatement call = (OracleCallableStatement) conn.prepareCall("{? = call UPPER(?)}");
        // Parameter 1 is the function result and is registered as VARCHAR before execute;
        // parameter 2 takes apple, so UPPER(apple) = APPLE is printed.
        call.registerOutParameter(1, Types.VARCHAR);
        call.setString(2, names[0]);
        call.execute();
        System.out.println("UPPER(" + names[0] + ") = " + call.getString(1));
        OraConnection.killOraCallableStatement(call);
        OraConnection.killConnection(conn);

        OraConCache cache = new OraConCache("db1");
        Connection first = cache.getConnection();
        Connection second = cache.getConnection();
        System.out.println("OraConCache with two out: active " + cache.getActiveSize() + ", cache " + cache.getCacheSize());
        first.close();
        System.out.println("OraConCache with one back: active " + cache.getActiveSize() + ", cache " + cache.getCacheSize());
        second.close();
        cache.destroy();

        OraConCache2 shared = OraConCache2.getInstance("db1");
        first = shared.getConnection();
        second = shared.getConnection();
        System.out.println("OraConCache2 with two out: active " + shared.getActiveSize() + ", cache " + shared.getCacheSize());
        first.close();
        System.out.println("OraConCache2 with one back: active " + shared.getActiveSize() + ", cache " + shared.getCacheSize());
        second.close();
        shared.close();
    }
}
