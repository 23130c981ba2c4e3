/*
 * Groups four job counts (completed, new, applied and working on), each an int field with a getter
 * and setter that read or assign it; an unset count reads as 0, and no setter rejects a negative
 * value.
 */
package com.ixtezo.beans;

public class JobsCountData {
    private int CompletedJobsCount;
    private int NewJobsCount;
    private int AppliedJobsCount;
    private int WorkingOnJobsCount;

    public int getCompletedJobsCount() {
        return CompletedJobsCount;
    }

    public void setCompletedJobsCount(int completedJobsCount) {
        CompletedJobsCount = completedJobsCount;
    }

    public int getNewJobsCount() {
        return NewJobsCount;
    }

    public void setNewJobsCount(int newJobsCount) {
        NewJobsCount = newJobsCount;
    }

    public int getAppliedJobsCount() {
        return AppliedJobsCount;
    }

    public void setAppliedJobsCount(int appliedJobsCount) {
        AppliedJobsCount = appliedJobsCount;
    }

    public int getWorkingOnJobsCount() {
        return WorkingOnJobsCount;
    }

    public void setWorkingOnJobsCount(int workingOnJobsCount) {
        WorkingOnJobsCount = workingOnJobsCount;
    }
}
