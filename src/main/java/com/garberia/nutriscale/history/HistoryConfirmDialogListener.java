/*
 * Positive-button handler of the confirmation dialog. It deletes the selected entry through the
 * fragment, clears the fragment's data, rebuilds the list, then closes the dialog.
 */
package com.garberia.nutriscale.history;

import android.content.DialogInterface;

final class HistoryConfirmDialogListener implements DialogInterface.OnClickListener {

	final HistoryFragment	fragment;

	HistoryConfirmDialogListener(HistoryFragment historyFragment) {
		this.fragment = historyFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Deleting before the clear and refresh means the rebuilt list is read after the removal.
		fragment.deleteChildData();
		fragment.clearData();// 清空数据集合
		fragment.refreshList();// 更新列表
		dialog.dismiss();// 使对话框消失
	}
}
