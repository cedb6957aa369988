// Stand-in for the job queue's TagConstraint: how cancelJobs matches a job's tags.
package jobqueue;

public enum TagMatch {
    /** Jobs with any of the tags. */
    ANY,
    /** Jobs with all the tags. */
    ALL
}
