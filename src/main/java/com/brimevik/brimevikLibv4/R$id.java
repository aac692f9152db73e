package com.brimevik.brimevikLibv4;

/**
 * Integer view IDs for this library's layouts, passed to findViewById. Each value must stay unique
 * within this class. Changing one breaks every lookup that expects the old value.
 */
public final class R$id {
	/**
	 * Views of the base dialog layout: title, summary, input field and the OK and cancel controls.
	 */
	public static final int dlgbase_Title=2131099690;
	public static final int dlgbase_ok=2131099693;
	public static final int dlgbase_Summary=2131099692;
	public static final int dlgbase_cancel=2131099694;
	public static final int dlgbase_cancel_frame=2131099695;
	public static final int dlgbase_EditText=2131099697;
	public static final int dlgbase_ok_frame=2131099696;
	public static final int dlgbase_cancelText=2131099698;
	public static final int dlgbase_okText=2131099699;
	/**
	 * Views of the list dialog layout.
	 */
	public static final int dlglistbase_List=2131099704;
	public static final int dlglistbase_cancel=2131099703;
	public static final int dlglistbase_item_text1=2131099702;
	/**
	 * Views of the color picker dialog.
	 */
	public static final int dialog_color_picker_sampletext=2131099700;
	public static final int dialog_color_picker_alphaseekbar=2131099701;
	public static final int dialog_color_picker_main=2131099705;
	/**
	 * Views of the progress dialog.
	 */
	public static final int dialog_progress_Summary=2131099708;
	public static final int dialog_progress_bar=2131099707;
	public static final int dialog_progress_titlearea=2131099706;
	public static final int dialog_progress_rootLayout=2131099709;
	/**
	 * Views of the popup menu and its grid items.
	 */
	public static final int menu_popup_background=2131099684;
	public static final int menu_popup_close_area=2131099679;
	public static final int menu_popup_close_image=2131099680;
	public static final int menu_popup_close_text=2131099681;
	public static final int menu_popup_gridview=2131099678;
	public static final int menu_popup_gridview_Text=2131099683;
	public static final int menu_popup_gridview_image=2131099682;
	/**
	 * Root layout and title bar views.
	 */
	public static final int rootLayout=2131099677;
	public static final int title1stImage=2131099686;
	public static final int title2ndImage=2131099687;
	public static final int titleCloseImage=2131099685;
	public static final int titleMenu=2131099688;
	public static final int titleText=2131099689;
	public static final int titlebarImage=2131099691;
	public static final int txtAppName=2131099710;
	public static final int txtDeveloper=2131099711;
	public static final int txtUpdateInfo=2131099713;
	public static final int imgIcon=2131099714;
	public static final int lblAccount=2131099712;
}
