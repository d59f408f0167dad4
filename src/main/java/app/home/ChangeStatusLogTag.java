package app.home;

/**
 * Names the log tag of the failed rating and status calls (its simple name).
 */
public class ChangeStatusLogTag {
}
