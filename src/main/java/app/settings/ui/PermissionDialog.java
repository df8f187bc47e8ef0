/*
 * Message dialog that also keeps the folder chooser page that opened it.
 */
package app.settings.ui;

import app.res.ui.MessageDialog;

public class PermissionDialog extends MessageDialog {

  public final LegacyFolderChooser owner;

  
  public PermissionDialog(LegacyFolderChooser owner, int titleId, int messageId) {
    super(titleId, messageId);
    this.owner = owner;
  }
  
  
  
}
