/*
 * Renders the contact list screen: it collects the view model's state, shows a fading progress
 * indicator while loading, and otherwise shows a filterable list with an index scrollbar, a search
 * bar placed above or below the list by setting, and an optional call dialog. Contact data flows
 * from contactDataContext.stateFlow, converted to LiveData and observed from ON_CREATE, into
 * viewModel.updateContactList, and returns through viewModel.state. Typed text is written both to
 * local query state and to viewModel.searchText. Tapping an item resolves a contact URI and
 * launches the detail activity, while the other item actions go to the view model.
 */
package com.brimevik.qcontact.view.contact.list.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.asLiveData

import com.brimevik.qcontact.view.contact.detail.ContactDetailActivity
import com.brimevik.qcontact.view.contact.list.viewModel.ContactSearchViewModel
import component.SearchBar
import contact.ContactDataContext
import dialog.CallDialog
import image.AvatarRenderer
import scrollbar.IndexScrollbar
import util.avatarColor
import util.getActivity
import util.isClear
import util.isGivenNameFirst
import util.isLargeFont
import util.isSearchBarBottom
import util.isShowFamilyName
import util.isShowMailItem
import util.isShowPhoto
import util.isShowSmsItem

/** 連絡先一覧画面 */
@Composable
fun ContactSearchScreen(
  viewModel: ContactSearchViewModel,
  contactDataContext: ContactDataContext,
  largeFont: Boolean = LocalContext.current.isLargeFont(),
  showPhoto: Boolean = LocalContext.current.isShowPhoto(),
  showFamilyName: Boolean = LocalContext.current.isShowFamilyName(),
  showMailItem: Boolean = LocalContext.current.isShowMailItem(),
  showSmsItem: Boolean = LocalContext.current.isShowSmsItem(),
  isClear: Boolean = LocalContext.current.isClear(),
  dataUpdateResultLauncher: ActivityResultLauncher<Intent>,
) {
  // collectAsState recomposes the screen on every emission, so isLoading and data are read from
  // the latest snapshot.
  val uiState by viewModel.state.collectAsState()
  val context = LocalContext.current
  // activity can be null, and the dialog, mail and SMS callbacks then do nothing.
  val activity = context.getActivity()

  // 読み込み中以外は一覧を表示する
  if (!uiState.isLoading) {
    val givenNameFirst: Boolean = LocalContext.current.isGivenNameFirst()

    // アバター用デフォルト
    val avatarDefault = AvatarRenderer.createAvatar(
      LocalContext.current,
      (ResourcesCompat.getDrawable(
        LocalContext.current.resources, 2131689472, LocalContext.current.theme
      ) as BitmapDrawable).bitmap,
      LocalContext.current.avatarColor()
    )

    // The initial value is read from viewModel.searchText, so a new composition starts from the
    // text last stored there, not from an empty query.
    var query by remember { mutableStateOf(viewModel.searchText) } // 検索文字保持用

    Box(
      modifier = Modifier.fillMaxSize()
    ) {
      Column {

        // 下部表示の設定でない場合、上部に入力欄を表示する
        if (!LocalContext.current.isSearchBarBottom()) {
          // 絞り込み入力欄
          SearchBar(query = query, onQueryChange = {
            query = it
            viewModel.searchText = it
          })
        }

        // weight(1f) gives the list only the space left by the search bar, which keeps a bottom
        // search bar on screen.
        Column(
          modifier = Modifier.fillMaxSize().weight(1f)
        ) {
          val listState = rememberLazyListState()
          // Items need the name order before they are drawn or sorted.
          for (item in uiState.data.contactListData) {
            // This changes the shared list items in place and runs again on every recomposition
            // while not loading.
            item.applyNameOrder(givenNameFirst)
          }
          // The index labels come from the full list, so the scrollbar is enabled only when no
          // filter is active.
          val isQueryEmpty = query.isEmpty()

          IndexScrollbar(
            listState,
            indexLabels = uiState.data.contactListData.map { it.indexKey() },
            enabled = isQueryEmpty
          ) {
            LazyColumn(state = listState) {

              // コンタクト一覧（検索クエリによってフィルタリング）
              val filteredContacts = if (query.isEmpty()) {
                uiState.data.contactListData
              } else {
                // The query and each compared field go through the same normalizeText, so matching
                // happens on the normalized forms.
                val words = viewModel.normalizeText(query)
                uiState.data.contactListData.filter {
                  // An item is dropped only when the normalized query is not empty and indexOf is
                  // negative for the name and all four ruby fields. A missing ruby is compared as
                  // an empty string.
                  if (!TextUtils.isEmpty(words) &&
                    viewModel.normalizeText(it.name).indexOf(words) < 0 &&
                    viewModel.normalizeText(it.ruby?.familyRuby.orEmpty()).indexOf(words) < 0 &&
                    viewModel.normalizeText(it.ruby?.familyName.orEmpty()).indexOf(words) < 0 &&
                    viewModel.normalizeText(it.ruby?.givenRuby.orEmpty()).indexOf(words) < 0 &&
                    viewModel.normalizeText(it.ruby?.givenName.orEmpty()).indexOf(words) < 0
                  ) {
                    return@filter false
                  }
                  // Kept items are then sorted by sortKey with the same name order that was
                  // applied above.
                  true
                }.sortedBy { it.sortKey(givenNameFirst) }
              }

              itemsIndexed(
                filteredContacts,
                key = { _, item -> "${item.contactId}${item.lookUpKey}${item.name}" }
              ) { _, item ->
                ContactItem(
                  item,
                  isClear,
                  avatarDefault,
                  largeFont,
                  showPhoto,
                  showFamilyName,
                  showMailItem,
                  showSmsItem,
                  { itemData ->
                    // 選択したコンタクト情報表示
                    val contactUri = ContactDetailActivity.lookupContactId(
                      context,
                      itemData.lookUpKey,
                      itemData.contactId
                    )

                    // When the lookup gives no URI, an error message is shown through the view
                    // model instead of opening the detail screen.
                    if (contactUri == null) {
                      viewModel.showError(context.getString(2131951958))
                    } else {
                      // 連絡先詳細画面を表示
                      dataUpdateResultLauncher.launch(
                        ContactDetailActivity.createIntent(
                          context, contactUri, itemData.lookUpKey
                        )
                      )
                    }

                  },
                  { itemData ->
                    if (activity != null) {
                      // ダイアログ表示
                      viewModel.selectContact(itemData)
                    }
                  },
                  { itemData ->
                    if (activity != null) {
                      // メール送付
                      viewModel.sendEmail(activity, itemData.address)
                    }
                  },
                  { itemData ->
                    if (activity != null) {
                      // テキスト送付
                      viewModel.sendSms(activity, itemData.number)
                    }
                  })
              }
            }
          }
        }


        // 下部表示の設定の場合、下部に入力欄を表示する
        if (LocalContext.current.isSearchBarBottom()) {
          // 絞り込み入力欄
          SearchBar(query = query, onQueryChange = {
            query = it
            viewModel.searchText = it
          })
        }
      }

      // ダイアログ表示
      if (uiState.data.showCallDialog) {
        // The dialog needs selectData whenever showCallDialog is true. A contact with no phone
        // passes an empty number.
        CallDialog(
          number = uiState.data.selectData!!.phone.firstOrNull()?.number ?: "",
          name = uiState.data.selectData!!.name,
          thumbnail = uiState.data.selectData!!.thumbnail,
          prefixList = viewModel.prefixList,
          prefixExcludeList = viewModel.prefixExcludeList,
          dismiss = {
            viewModel.clearSelection()
          } // 選択解除
        )
      }
    }
  }

  // 読み込み中表示
  AnimatedVisibility(
    visible = uiState.isLoading,
    enter = fadeIn(),
    exit = fadeOut()
  ) {
    // The indicator sits outside the loading check, so it can fade out while the list is already
    // composed.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
      CircularProgressIndicator()
    }
  }

  // LiveDataをObserve
  val contactLiveData = remember(viewModel) { contactDataContext.stateFlow.asLiveData() }
  val lifecycleObserver = remember(viewModel) {
    LifecycleEventObserver { owner, event ->
      when (event) {
        // A lifecycle observer added late still receives ON_CREATE as the lifecycle catches up.
        // observe(owner) then delivers only while the owner is started and drops itself when the
        // owner is destroyed.
        Lifecycle.Event.ON_CREATE -> {
          // 電話帳データ更新時の処理
          contactLiveData.observe(owner) {
            // Emissions still marked as loading, and results with null contacts, leave the list
            // unchanged.
            if (!it.isLoading) {
              // 連絡先一覧
              it.data.contacts?.let { result -> viewModel.updateContactList(result) }
            }
          }
        }

        else -> {}
      }
    }
  }
  val lifecycleOwner = LocalLifecycleOwner.current
  val lifecycle = lifecycleOwner.lifecycle
  // Keying on lifecycle means a new lifecycle owner removes the observer from the old lifecycle
  // and adds it to the new one.
  DisposableEffect(lifecycle) {
    lifecycle.addObserver(lifecycleObserver)
    onDispose {
      lifecycle.removeObserver(lifecycleObserver)
      // The LiveData observer was registered with this owner in ON_CREATE, so it is cleared here
      // along with the lifecycle observer.
      contactLiveData.removeObservers(lifecycleOwner)
    }
  }
}
