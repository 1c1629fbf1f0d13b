/*
 * Per-day exercise flag; readList sets 1 for days with records.
 */
package com.fentalix.seven.caledar;

public class ExerciseStatus {
	public ExerciseStatus(){}
	
	public int status = 0;
	
}
