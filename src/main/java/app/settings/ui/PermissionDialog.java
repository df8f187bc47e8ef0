package app.settings.ui;

import app.core.base.dialog.DialogBase;

public class PermissionDialog extends DialogBase {

  /**
   * Chooser that opened this dialog.
   */
  public final LegacyFolderChooser owner;

  
  public PermissionDialog(LegacyFolderChooser owner, int titleId, int messageId) {
    super(titleId, messageId);
    this.owner = owner;
  }
  
  
  
}
