package com.brimevik.brimevikLibv4;

public final class R {
	/**
	 * Integer view IDs for this library's layouts, passed to findViewById. Each value must stay unique
	 * within this class. Changing one breaks every lookup that expects the old value.
	 */
	public static final class id {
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
	/**
	 * Integer string resource IDs, passed to getString or getText. Each value must stay unique within
	 * this class. Changing one makes lookups return a different string or fail.
	 */
	public static final class string {
		public static final int app_name=2131952397;
		/**
		 * Texts for the bug report prompt and its buttons.
		 */
		public static final int bug_report=2131952398;
		public static final int bug_report_message=2131952399;
		public static final int bug_report_positive_button=2131952400;
		public static final int bug_report_negative_button=2131952401;
		public static final int report_title=2131427346;
		public static final int report_message=2131427347;
		/**
		 * Labels for the log viewer tabs and its menu actions.
		 */
		public static final int tab_logInfoTitle=2131427348;
		public static final int tab_logErrorTitle=2131427349;
		public static final int btnMenuLogView=2131427350;
		public static final int btnMenuLogSend=2131427351;
		public static final int btnMenuLogClear=2131427352;
		/**
		 * Message texts shown to the user.
		 */
		public static final int mesLogCleanUp=2131952409;
		public static final int mesFileExists=2131952410;
		public static final int mesFileOverwriteError=2131952411;
		public static final int mesRequired=2131952412;
		public static final int mesFontLoadError=2131952413;
		public static final int mesApplicationNotfound=2131952414;
		public static final int hintRequired=2131952415;
		public static final int notVersionUpNotify=2131427360;
		public static final int notVersionUpSummary=2131427361;
		/**
		 * Shared dialog button labels and dialog titles.
		 */
		public static final int dlgOkButton=2131427362;
		public static final int dlgCloseButton=2131427363;
		public static final int dlgCancelButton=2131427364;
		public static final int dlgSelectTitle=2131427365;
		public static final int dlgErrorTitle=2131427366;
		public static final int dlgDeleteTitle=2131427367;
		public static final int dlgInfoTitle=2131427368;
		public static final int txtUpdateHistory=2131427369;
		public static final int txtDeveloper=2131427370;
		public static final int category9=2131427371;
		public static final int category10=2131427372;
		/**
		 * Titles and summaries for preference entries.
		 */
		public static final int keyPrefDeveloperTitle=2131427373;
		public static final int keyPrefDeveloperSummary=2131427374;
		public static final int keyPrefAppVerTitle=2131427375;
		public static final int keyPrefAppPackageTitle=2131427376;
		public static final int keyPrefVersionCheckTitle=2131427377;
		public static final int keyPrefVersionCheckSummary=2131427378;
		public static final int keyPrefAnalyticsTitle=2131427379;
		public static final int keyPrefAnalyticsSummary=2131427380;
		public static final int keyPrefExternalStoragePathTitle=2131427381;
		public static final int keyPrefBackupStoragePathTitle=2131427382;
		public static final int keyPrefTitleBarPositionTitle=2131427383;
		public static final int keyPrefAppHistoryTitle=2131427384;
		public static final int keyPrefAppHistorySummary=2131427385;
	}
}
