CREATE DATABASE IF NOT EXISTS newstudent;
USE newstudent;

CREATE TABLE IF NOT EXISTS student (
    Student_ID VARCHAR(50) PRIMARY KEY,
    Name VARCHAR(100),
    Father_Name VARCHAR(100),
    Course_Name VARCHAR(50),
    Branch_Name VARCHAR(50)
);
