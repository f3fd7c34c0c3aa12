package de.vw.exam.client.design.versioncontrol;

/**
 * Collection of constants for the VersionControl UI.
 * 
 *
 */
public interface IVersionControlConstants {
    
    /**
     * The ID of the publish command.
     */
    public static final String VERSION_CONTROL_PUBLISH_COMMAND_ID = 
            "command.administration.configuration.publish";
    
    /**
     * The ID of the discard command.
     */
    public static final String VERSION_CONTROL_DISCARD_CHANGES_COMMAND_ID = 
            "command.administration.configuration.restore.discard";
    
    /**
     * The ID of the open HistoryView command.
     */
    public static final String VERSION_CONTROL_OPEN_HISTORY_VIEW_COMMAND_ID =
            "command.administration.configuration.openhistoryview.navigateInBrowser";
    
    /**
     * The ID of the Restore Version command (without dependencies).
     */
    public static final String VERSION_CONTROL_RESTORE_VERSION_COMMAND_ID =
            "command.versioncontrol.restore.version.restore";
    
    /**
     * The ID of the Restore Version and Children command (with dependencies).
     */
    public static final String VERSION_CONTROL_RESTORE_VERSION_WITH_CHILDREN_COMMAND_ID =
            "command.versioncontrol.restore.versionandchildren.restore";
    
    /**
     * The ID of the Restore Version and Children command that also restores deleted dependencies.
     */
    public static final String VERSION_CONTROL_RESTORE_VERSION_WITH_CHILDREN_DELETE_COMMAND_ID =
            "command.versioncontrol.restore.versionandchildren.restoredelete";
    
    /**
     * The command id of the group by version id command
     */
    public static final String VERSION_CONTROL_GROUPBY_COMMAND_ID =
            "command.versioncontrol.historyView.groupbyversionid.navigateInBrowser";
    
    /**
     * The command context id
     */
    public static final String VERSION_CONTROL_CONTEXT = "de.vw.exam.client.design.versioncontrol.context";

    /**
     * The context id active while the HistoryView has focus, separate from the general version
     * control context above.
     */
    public static final String VERSION_CONTROL_HISTORY_VIEW_CONTEXT = "de.vw.exam.client.design.versioncontrol.historyView.context";
}
