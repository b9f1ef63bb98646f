package project;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a new connection to the same database that newstudent1.Connect() opens.
 */
public class connectionprovider {

    public static Connection getcon() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost/newstudent", "root", "");
    }
}
