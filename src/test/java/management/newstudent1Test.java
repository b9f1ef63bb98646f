/*
 * Exercises the student frame end to end. Each test seeds rows with sql, opens a frame on the
 * event thread and writes the form fields through reflection. It then clicks a button and waits in
 * click until the frame hides, keeping any dialog message. Results are checked in the database
 * through stored and in the table of the newly visible frame that reopened finds. Several tests
 * also compare the server's connection count before and after the click.
 */
package management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

import project.connectionprovider;

/**
 * Drives the student window through its real buttons against the newstudent database prepared by
 * db/setup.sh. Each test uses its own Student IDs, starting with "T-", and removes only those.
 */
public class newstudent1Test {

    /**
     * Runs after every test, whether it passed or not, so a failed assertion still leaves no
     * seeded rows or open windows behind.
     */
    @After
    public void cleanUp() throws Exception {
        // In LIKE, the hyphen is literal and only the percent sign is a wildcard, so only IDs that
        // begin with "T-" are removed.
        sql("delete from student where Student_ID like 'T-%'");
        // Disposing on the event thread and waiting leaves no visible frame for reopened to pick
        // up in the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    @Test
    public void startListsStudentsUnderTheTablesColumnNames() throws Exception {
        // The row is inserted before the frame opens so that the frame's first load already
        // contains it.
        sql("insert into student values('T-start','Asha','Ravi','BSC','IT')");
        newstudent1 frame = open();
        TableModel model = ((JTable) get(frame, "tab1")).getModel();
        List<String> columns = new ArrayList<>();
        for (int c = 0; c < model.getColumnCount(); c++) {
            columns.add(model.getColumnName(c));
        }
        assertEquals(Arrays.asList("Student_ID", "Name", "Father_Name", "Course_Name", "Branch_Name"), columns);
        assertEquals(Arrays.asList("T-start", "Asha", "Ravi", "BSC", "IT"), listed(frame, "T-start"));
    }

    @Test
    public void saveInsertsTheFormAndReloadsTheList() throws Exception {
        newstudent1 frame = open();
        fill(frame, "T-save", "Meena", "Gopal", "CSE");
        // The baseline is taken after the frame is open and before the click, so it includes
        // whatever the current frame holds. The reopened frame may hold only what the old one gave
        // back.
        long before = connections();
        assertEquals("successfully saved", click(frame, "save"));
        // The form never sets the course, so "BSC" is expected to be the course combo's default
        // selection.
        List<Object> expected = Arrays.asList("T-save", "Meena", "Gopal", "BSC", "CSE");
        assertEquals(expected, stored("T-save"));
        assertEquals(expected, listed(reopened(frame), "T-save"));
        assertConnections(before);
    }

    @Test
    public void saveWithAnExistingIdShowsTheErrorAndKeepsTheRow() throws Exception {
        sql("insert into student values('T-dup','Asha','Ravi','BSC','IT')");
        newstudent1 frame = open();
        fill(frame, "T-dup", "Other", "Other", "EEE");
        // Only the leading part of the MySQL duplicate-key message is matched, since the rest of
        // the text names the key.
        assertTrue(click(frame, "save").contains("Duplicate entry 'T-dup'"));
        assertEquals(Arrays.asList("T-dup", "Asha", "Ravi", "BSC", "IT"), stored("T-dup"));
        // A failed save is still expected to hide the old frame and open a new one.
        assertNotNull(reopened(frame));
    }

    @Test
    public void deleteRemovesOnlyTheTypedStudent() throws Exception {
        sql("insert into student values('T-del','Asha','Ravi','BSC','IT')");
        sql("insert into student values('T-keep','Kiran','Mohan','BSC','EEE')");
        newstudent1 frame = open();
        // Name and father are left blank, so the delete is expected to match on the ID alone.
        fill(frame, "T-del", "", "", "IT");
        long before = connections();
        assertEquals("Deleted", click(frame, "del"));
        assertNull(stored("T-del"));
        newstudent1 next = reopened(frame);
        assertNull(listed(next, "T-del"));
        assertNotNull(listed(next, "T-keep"));
        assertConnections(before);
    }

    @Test
    public void editUpdatesTheTypedStudent() throws Exception {
        sql("insert into student values('T-edit','Asha','Ravi','BSC','IT')");
        newstudent1 frame = open();
        fill(frame, "T-edit", "Asha Rao", "Ravi Rao", "Civil");
        long before = connections();
        assertEquals("updated", click(frame, "ed"));
        List<Object> expected = Arrays.asList("T-edit", "Asha Rao", "Ravi Rao", "BSC", "Civil");
        assertEquals(expected, stored("T-edit"));
        assertEquals(expected, listed(reopened(frame), "T-edit"));
        assertConnections(before);
    }

    @Test
    public void closeHidesTheFrame() throws Exception {
        newstudent1 frame = open();
        // A plain invokeAndWait is enough here because closing raises no modal dialog that could
        // block the event thread.
        SwingUtilities.invokeAndWait(((JButton) get(frame, "close"))::doClick);
        assertFalse(frame.isVisible());
    }

    private static void sql(String statement) throws Exception {
        try (Connection con = connectionprovider.getcon()) {
            con.prepareStatement(statement).executeUpdate();
        }
    }

    /** The connections the server holds to the newstudent database, this query's own included. */
    private static long connections() throws Exception {
        try (Connection con = connectionprovider.getcon()) {
            // The count covers every connection whose current database is newstudent, including
            // this query's own. That extra one appears in every measurement, so it cancels out in
            // comparisons.
            ResultSet rs = con.prepareStatement("select count(*) from information_schema.processlist where db='newstudent'").executeQuery();
            rs.next();
            return rs.getLong(1);
        }
    }

    /**
     * Fails unless the server comes to hold that many connections within two seconds: the old
     * frame and Save must give back every connection they opened.
     */
    private static void assertConnections(long expected) throws Exception {
        long count = connections();
        // 40 polls at 50 ms give the two-second limit, because the server may release closed
        // connections a little after the click returns.
        for (int i = 0; i < 40 && count != expected; i++) {
            Thread.sleep(50);
            count = connections();
        }
        assertEquals(expected, count);
    }

    /** The stored row of that student, or null. */
    private static List<Object> stored(String id) throws Exception {
        try (Connection con = connectionprovider.getcon()) {
            PreparedStatement pst = con.prepareStatement("select * from student where Student_ID=?");
            pst.setString(1, id);
            ResultSet rs = pst.executeQuery();
            // The five columns are read in table order, so the list compares directly with the
            // expected lists and with listed.
            return rs.next() ? Arrays.asList(rs.getObject(1), rs.getObject(2), rs.getObject(3), rs.getObject(4), rs.getObject(5)) : null;
        }
    }

    /** The row the frame's table lists for that student, or null. */
    private static List<Object> listed(newstudent1 frame, String id) throws Exception {
        TableModel model = ((JTable) get(frame, "tab1")).getModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            // Rows are matched on the first column, and the first match is returned.
            if (id.equals(model.getValueAt(r, 0))) {
                List<Object> row = new ArrayList<>();
                for (int c = 0; c < model.getColumnCount(); c++) {
                    row.add(model.getValueAt(r, c));
                }
                return row;
            }
        }
        return null;
    }

    private static newstudent1 open() throws Exception {
        // A one-element array lets the lambda hand back the frame it builds on the event thread.
        newstudent1[] frame = new newstudent1[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new newstudent1();
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    private static void fill(newstudent1 frame, String id, String name, String father, String branch) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JTextField) get(frame, "txtid")).setText(id);
                ((JTextField) get(frame, "txtn")).setText(name);
                ((JTextField) get(frame, "txtf")).setText(father);
                ((JComboBox<?>) get(frame, "txtbn")).setSelectedItem(branch);
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so the failure is wrapped, and
                // invokeAndWait rethrows it to the test as an InvocationTargetException.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Clicks the button on the event thread and waits until the handler has hidden the frame; a
     * dialog shown on the way is closed. Returns its message, or null when none was shown.
     */
    private static String click(newstudent1 frame, String button) throws Exception {
        // invokeLater is used because a modal dialog from the handler would block an invokeAndWait
        // call until the dialog closes. This thread has to stay free to close it.
        SwingUtilities.invokeLater(((JButton) get(frame, button))::doClick);
        String[] message = new String[1];
        // Up to 200 polls at 50 ms wait about ten seconds for the frame to hide. If several
        // dialogs appear, the last message read is the one returned.
        for (int i = 0; i < 200 && frame.isVisible(); i++) {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isVisible()) {
                        // The message is taken from the option pane held as the dialog's first
                        // content component.
                        message[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        w.dispose();
                    }
                }
            });
            Thread.sleep(50);
        }
        return message[0];
    }

    /** The visible student frame opened after the given one, or null. */
    private static newstudent1 reopened(newstudent1 old) throws Exception {
        newstudent1[] found = new newstudent1[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                // The old frame is skipped. If several other student frames are visible, the last
                // one in getFrames order is returned.
                if (f instanceof newstudent1 && f != old && f.isVisible()) {
                    found[0] = (newstudent1) f;
                }
            }
        });
        return found[0];
    }

    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on newstudent1 itself, and setAccessible
        // allows private ones to be read.
        Field field = newstudent1.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
