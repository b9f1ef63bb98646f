/*
 * A Swing form that adds, edits, deletes and lists rows of a student table in a MySQL database.
 * Text fields and combo boxes hold a student's ID, name, father's name, course and branch, and a
 * table on the right shows every row. The constructor builds the widgets, opens the frame's
 * connection and fills the table. Save opens its own connection from connectionprovider for each
 * call, while Delete, Edit and the table load use the shared con field. Each of those three
 * actions ends by replacing the frame with a fresh instance.
 */
package management;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import net.proteanit.sql.DbUtils;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import project.connectionprovider;

/**
 * Every save, delete or edit disposes this frame, which closes its connection, and opens a new
 * instance, which opens its own connection in Connect() and reloads the table.
 */
public class newstudent1 extends javax.swing.JFrame {

    /**
     * Opened by Connect(), used by insert(), delActionPerformed and edActionPerformed, and closed
     * in dispose(); it stays null if getConnection throws.
     */
    Connection con = null;
    /**
     * Reassigned by every query method, so it only ever refers to the statement prepared most
     * recently.
     */
    PreparedStatement pst = null;
    ResultSet r = null;

    /**
     * The order matters: insert() writes into tab1, which initComponents() creates, and it needs
     * the connection that Connect() opens.
     */
    public newstudent1() {
        initComponents();
        Connect();
        insert();
    }

    /**
     * Despite its name this only reads: it selects every student row and swaps tab1's model for
     * one built by DbUtils from the result set. Any failure, including a NullPointerException when
     * con is null, is shown in a dialog, and the placeholder model stays.
     */
    public void insert() {
        String q = "select *from student";
        try {

            pst = con.prepareStatement(q);
            ResultSet r = pst.executeQuery();
            tab1.setModel(DbUtils.resultSetToTableModel(r));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }

    /**
     * Loads the MySQL driver class by name, then opens the connection. A missing driver class is
     * only logged, and the connection attempt still runs. A failed connection is logged too, and
     * con keeps its old value.
     */
    public void Connect() {

        try {
            try {
                Class.forName("com.mysql.jdbc.Driver");

            } catch (ClassNotFoundException ex) {
                Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
            }
            con = DriverManager.getConnection("jdbc:mysql://localhost/newstudent", "root", "");
        } catch (SQLException ex) {
            Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lays out every widget at fixed pixel positions with AbsoluteLayout. jLabel6 is added last
     * and spans the whole 1090x580 area. Swing paints components added earlier on top, so the
     * image lies behind all the controls.
     */
    @SuppressWarnings("unchecked")


    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtcn = new JComboBox<>();
        txtbn = new JComboBox<>();
        txtf = new JTextField();
        txtn = new JTextField();
        txtid = new JTextField();
        close = new JButton();
        save = new JButton();
        jScrollPane1 = new JScrollPane();
        tab1 = new JTable();
        del = new JButton();
        ed = new JButton();
        jLabel6 = new JLabel();

        // A title-bar close therefore calls the dispose() override, which also closes con.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        getContentPane().setLayout(new AbsoluteLayout());

        jLabel1.setFont(new Font("Segoe UI", Font.BOLD, 18)); // NOI18N
        jLabel1.setForeground(new Color(255, 51, 0));
        jLabel1.setText("Student ID");
        getContentPane().add(jLabel1, new AbsoluteConstraints(140, 40, -1, -1));

        jLabel2.setFont(new Font("Segoe UI", Font.BOLD, 18)); // NOI18N
        jLabel2.setForeground(new Color(255, 51, 0));
        jLabel2.setText("Name");
        getContentPane().add(jLabel2, new AbsoluteConstraints(150, 120, 91, -1));

        jLabel3.setFont(new Font("Segoe UI", Font.BOLD, 18)); // NOI18N
        jLabel3.setForeground(new Color(255, 51, 0));
        jLabel3.setText("Father Name");
        getContentPane().add(jLabel3, new AbsoluteConstraints(140, 210, -1, -1));

        jLabel4.setFont(new Font("Segoe UI", Font.BOLD, 18)); // NOI18N
        jLabel4.setForeground(new Color(204, 51, 0));
        jLabel4.setText("Course Name");
        getContentPane().add(jLabel4, new AbsoluteConstraints(140, 280, -1, -1));

        jLabel5.setFont(new Font("Segoe UI", Font.BOLD, 18)); // NOI18N
        jLabel5.setForeground(new Color(204, 51, 0));
        jLabel5.setText("Branch Name");
        getContentPane().add(jLabel5, new AbsoluteConstraints(140, 360, -1, -1));

        txtcn.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        // With this one-entry model, the only Course_Name that save and edit can write is "BSC".
        txtcn.setModel(new DefaultComboBoxModel<>(new String[]{"BSC"}));
        getContentPane().add(txtcn, new AbsoluteConstraints(330, 270, 220, 40));

        txtbn.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        txtbn.setModel(new DefaultComboBoxModel<>(new String[]{"IT", "CSE", "EEE", "Civil", "Mechanical"}));
        getContentPane().add(txtbn, new AbsoluteConstraints(330, 350, 220, 40));

        txtf.setBackground(new Color(255, 255, 102));
        txtf.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        getContentPane().add(txtf, new AbsoluteConstraints(330, 190, 220, 40));

        txtn.setBackground(new Color(255, 255, 102));
        txtn.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        getContentPane().add(txtn, new AbsoluteConstraints(330, 110, 220, 40));

        txtid.setBackground(new Color(255, 255, 102));
        txtid.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        getContentPane().add(txtid, new AbsoluteConstraints(329, 30, 220, 40));

        close.setBackground(new Color(204, 204, 204));
        close.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        close.setText("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });
        getContentPane().add(close, new AbsoluteConstraints(470, 437, -1, 40));

        save.setBackground(new Color(204, 204, 204));
        save.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        save.setText("Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });
        getContentPane().add(save, new AbsoluteConstraints(340, 437, -1, 40));

        // The placeholder has four empty rows and the five column headings. The constructor's
        // insert() call replaces it with the query result as soon as that succeeds.
        tab1.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null},
                    {null, null, null, null, null},
                    {null, null, null, null, null},
                    {null, null, null, null, null}
                },
                new String[]{
                    "Student_ID", "Name", "Father_Name", "Course_Name", "Branch_Name"
                }
        ));
        jScrollPane1.setViewportView(tab1);

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(579, 26, 490, 380));

        del.setBackground(new Color(204, 204, 204));
        del.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        del.setText("Delete");
        del.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delActionPerformed(evt);
            }
        });
        getContentPane().add(del, new AbsoluteConstraints(690, 463, 80, 40));

        ed.setBackground(new Color(204, 204, 204));
        ed.setFont(new Font("Segoe UI", Font.BOLD, 14)); // NOI18N
        ed.setText("Edit");
        ed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edActionPerformed(evt);
            }
        });
        getContentPane().add(ed, new AbsoluteConstraints(890, 463, 80, 40));

        // The background image is looked up on the classpath from the root, under the management
        // package folder.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/management/hans-jurgen-weinhardt-FZ5nx86tP2U-unsplash.jpg"))); // NOI18N
        getContentPane().add(jLabel6, new AbsoluteConstraints(0, 0, 1090, 580));

        // pack() sizes the frame from the preferred sizes that the absolute constraints give.
        // setLocationRelativeTo(null) then centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }    

    /**
     * This only hides the frame and never calls dispose(), so con stays open after Close.
     */
    private void closeActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Closes this frame's connection too, when Save, Delete, Edit or the title bar disposes it.
     */
    @Override
    public void dispose() {
        // The null check covers the case where Connect() never managed to open a connection. The
        // connection is closed before super.dispose() releases the window.
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
        }
        super.dispose();
    }

    private void saveActionPerformed(ActionEvent evt) {
        // The try-with-resources closes this connection at the end of the block. The local con
        // shadows the field, so the frame's own connection is left untouched.
        try (Connection con = connectionprovider.getcon()) {
            String Student_ID = txtid.getText();
            String Name = txtn.getText();
            String Father_Name = txtf.getText();
            // The casts hold because both combo models contain only Strings.
            String Course_Name = (String) txtcn.getSelectedItem();
            String Branch_Name = (String) txtbn.getSelectedItem();

            pst = con.prepareStatement("insert into student(Student_ID,Name,Father_Name,Course_Name,Branch_Name)values(?,?,?,?,?)");
            pst.setString(1, Student_ID);
            pst.setString(2, Name);
            pst.setString(3, Father_Name);
            pst.setString(4, Course_Name);
            pst.setString(5, Branch_Name);
            // Any SQLException from the insert skips the success message and lands in the catch
            // below, which shows the exception text.
            pst.executeUpdate();
            JOptionPane.showMessageDialog(this, "successfully saved");

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e);
        }
        // As after delete and edit, the list is reloaded and the frame reopened even when the
        // insert failed.
        insert();
        dispose();
        new newstudent1().setVisible(true);
    }

    private void formComponentShown(ComponentEvent evt) {

    }

    /**
     * Deletes by the text in the ID field alone and ignores the other fields. If no row matches,
     * no exception is raised and "Deleted" is still shown.
     */
    private void delActionPerformed(ActionEvent evt) {
        String studentId = txtid.getText();

        String q = "delete from student where Student_ID=?";
        try {
            pst = con.prepareStatement(q);
            pst.setString(1, studentId);
            pst.execute();
            pst.executeUpdate();
            JOptionPane.showMessageDialog(null, "Deleted");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
        dispose();
        new newstudent1().setVisible(true);
    }

    /**
     * Rewrites the row whose Student_ID equals the ID field, using the form's current values. For
     * example, ID "S1" and name "A" give the S1 row the Name "A". Because the same ID fills both
     * the SET and the WHERE, this path can never change a student's ID.
     */
    private void edActionPerformed(ActionEvent evt) {
        String studentId = txtid.getText();
        String name = txtn.getText();
        String fatherName = txtf.getText();
        String courseName = (String) txtcn.getSelectedItem();
        String branchName = (String) txtbn.getSelectedItem();

        String q = "update student set Student_ID=?,Name=?,Father_Name=?,Course_Name=?,Branch_Name=? where Student_ID=?";
        try {
            pst = con.prepareStatement(q);
            pst.setString(1, studentId);
            pst.setString(2, name);
            pst.setString(3, fatherName);
            pst.setString(4, courseName);
            pst.setString(5, branchName);
            pst.setString(6, studentId);
            pst.execute();
            pst.executeUpdate();
            JOptionPane.showMessageDialog(null, "updated");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
        dispose();
        new newstudent1().setVisible(true);
    }

  
    /**
     * Tries to switch to the Nimbus look and feel before building the frame. If Nimbus is not
     * installed, the loop ends without any change, and the look and feel stays as before. Any
     * exception from setLookAndFeel is logged and startup goes on.
     */
    public static void main(String args[]) {

        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(newstudent1.class.getName()).log(Level.SEVERE, null, ex);
        }
    
        // invokeLater builds and shows the first frame on the event dispatch thread, where every
        // later handler also runs.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new newstudent1().setVisible(true);
            }
        });
    }
    
                                          
    /**
     * All of these widgets are created in initComponents(). The handlers read their values from
     * txtid, txtn and txtf, and from the selected items of txtcn and txtbn.
     */
    private JButton close;
    private JButton del;
    private JButton ed;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JButton save;
    private JTable tab1;
    private JComboBox<String> txtbn;
    private JComboBox<String> txtcn;
    private JTextField txtf;
    private JTextField txtid;
    private JTextField txtn;

}
