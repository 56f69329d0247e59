/*
 * Lists every screen of the app, each with a fixed title and subtitle string. Several entries
 * reuse the same title, such as the three Class Record screens, so only the subtitle or the entry
 * itself tells them apart.
 */
package com.vallato.app

/**
 * Entries hold no other data; declaration order sets each ordinal and the order of entries, so
 * inserting or moving one shifts any lookup based on ordinals.
 */
enum class Screen(val title: String, val subtitle: String) {
    Home("VallaTo", "Digital Classroom Toolkit ng Guro"),
    Settings("Settings", "School year and term"),
    Account("Account", "Plan, legal, and app info"),
    Classes("Classes", "Student ID management"),
    ClassDetail("Class Detail", "Students and class actions"),
    /**
     * Titled Check Attendance while Attendance has its own title, so the picker and the checker
     * show different headings.
     */
    AttendancePicker("Check Attendance", "Choose a section"),
    Attendance("Attendance", "Manual attendance checker"),
    AttendanceSummary("Attendance Summary", "Monthly attendance report"),
    ClassRecord("Class Record", "Term grade summary"),
    /**
     * Same title as ClassRecord and LearnerRecordStudents, differing only in subtitle; code keyed
     * on title alone would merge these three.
     */
    LearnerRecordSections("Class Record", "Choose a section"),
    LearnerRecordStudents("Class Record", "Choose a student"),
    LearnerRecordCard("Learner Record", "Student record card"),
    AddClass("Add Class", "Create a section"),
    AddStudent("Add Student", "Assign a student code"),
    BulkEnroll("Bulk Enroll", "Paste a class roster"),
    StudentPerformance("Student Performance", "Activities, scores, and feedback"),
    StudentPhotoCrop("Adjust Photo", "Crop and center student photo"),
    SectionPhotoCrop("Adjust Section Picture", "Crop and center section picture"),
    Activities("Activities", "Codes, questions, rubrics"),
    AddActivity("Add Activity", "Create activity code and prompt"),
    ActivityDetail("Activity Detail", "View, edit, or delete activity"),
    Exams("Exam Checker", "Objective exam answer keys"),
    ExamDetail("Exam Menu", "Objective exam actions"),
    AddExam("Add Exam", "Create objective answer key"),
    EditExamKey("Edit Answer Key", "Correct objective answer key"),
    ScanExam("Scan Exam", "Objective exam checking"),
    ExamResults("Exam Results", "Checked objective outputs"),
    ExamResultDetail("Exam Result Detail", "View checked objective output"),
    ExamAnalysis("Item Analysis", "Objective exam report"),
    /**
     * Separate from ScanExam despite the similar title; its subtitle marks it as experimental.
     */
    ScanAnswerSheet("Scan Answer Sheet", "Experimental scanner"),
    ManualCheck("Manual Check", "Teacher-reviewed input"),
    PendingReview("Pending Review", "Approve or edit scanned output"),
    SuggestedResult("Suggested Result", "Teacher approval required"),
    Results("Results", "Sections with checked outputs"),
    ResultStudents("Student Reports", "Export by student performance"),
    ResultSection("Section Results", "Activities with checked outputs"),
    ResultActivity("Activity Results", "Checked student outputs"),
    ResultDetail("Result Detail", "View approved output")
}
