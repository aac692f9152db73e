/*
 * Builds the app's shared objects on first use and hands them out by type. Each repository is a
 * lazy property, most over DAOs of one Room database or over the content resolver, so touching one
 * builds what it needs, the database included. Activities and fragments get ViewModels through
 * viewModelFactory and fields through inject, and both look up each wanted type in dependency.
 * ViewModels that need run-time arguments get factory objects whose create methods combine those
 * arguments with the container's repositories.
 */
package common

import account.AccountRepository
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import calllog.CallLogRepository
import calllog.CallLogRepositoryImpl
import com.brimevik.qcontact.repository.PrefixPresetRepository
import com.brimevik.qcontact.room.AppDatabase
import com.brimevik.qcontact.view.callLog.list.viewModel.CallLogListScreenViewModel
import com.brimevik.qcontact.view.contact.list.viewModel.ContactListViewModel
import contact.ContactDataContext
import contact.ContactRepository
import contact.ContactRepositoryImpl
import contactlist.ContactListRepository
import datasource.TabDataSource
import grouprepo.GroupRepository
import javax.inject.Inject
import organization.OrganizationRepository
import preset.PrefixExcludePresetRepository
import repository.PreferenceRepository
import repository.PrefixExcludeRepository
import repository.PrefixRepository
import resource.ResourceRepository
import telephony.TelephonyRepository
import usecase.GroupOrderUseCase
import viewmodel.CallLogDetailViewModel
import viewmodel.ContactDetailViewModel
import viewmodel.DialerViewModel

/**
 * Base of CustomApplication, and the app's one container: the database, built once, and the
 * repositories over it.
 */
open class BaseApplication : Application() {

    /**
     * Opened on first access to any DAO-backed repository; later accesses reuse the same instance.
     */
    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "qcontact.db").build()
    }

    val tabDataSource: TabDataSource by lazy { TabDataSource(database.mainTabDao()) }
    val prefixRepository: PrefixRepository by lazy { PrefixRepository(database.prefixDao()) }
    val prefixExcludeRepository: PrefixExcludeRepository by lazy { PrefixExcludeRepository(database.prefixExcludeDao()) }
    val preferenceRepository: PreferenceRepository by lazy { PreferenceRepository(this) }
    val callLogRepository: CallLogRepository by lazy { CallLogRepositoryImpl(contentResolver) }
    val telephonyRepository: TelephonyRepository by lazy { TelephonyRepository(this) }
    val accountRepository: AccountRepository by lazy { AccountRepository(database.accountDao(), this) }
    val organizationRepository: OrganizationRepository by lazy { OrganizationRepository(contentResolver) }
    val groupOrderUseCase: GroupOrderUseCase by lazy { GroupOrderUseCase(database.groupOrderDao()) }
    /**
     * Shares the prefix exclusion DAO with prefixExcludeRepository, both from the one database.
     */
    val prefixExcludePresetRepository: PrefixExcludePresetRepository by lazy { PrefixExcludePresetRepository(database.prefixExcludeDao()) }
    val prefixPresetRepository: PrefixPresetRepository by lazy { PrefixPresetRepository() }
    val contactRepository: ContactRepository by lazy { ContactRepositoryImpl(this, contentResolver) }
    val contactListRepository: ContactListRepository by lazy { ContactListRepository(contentResolver) }
    val groupRepository: GroupRepository by lazy { GroupRepository(database.groupOrderDao(), contentResolver) }
    val resourceRepository: ResourceRepository by lazy { ResourceRepository(this) }
    /**
     * Built from the two repositories above, so its first access builds them too.
     */
    val contactDataContext: ContactDataContext by lazy { ContactDataContext(contactListRepository, accountRepository) }

    /**
     * These factories are created with the application but read the lazy repositories only inside
     * create, so nothing is built until a ViewModel is made.
     */
    val dialerViewModelFactory = object : DialerViewModel.Factory {
        override fun create(number: String) = DialerViewModel(contactDataContext, prefixRepository, prefixExcludeRepository, number)
    }

    val contactDetailViewModelFactory = object : ContactDetailViewModel.ContactDetailViewModelFactory {
        override fun create(lookupKey: String, contactId: Long) =
            ContactDetailViewModel(contactRepository, callLogRepository, contentResolver, lookupKey, contactId)
    }

    val contactListViewModelFactory = object : ContactListViewModel.Factory {
        override fun create(index: Int, type: Int) = ContactListViewModel(contactListRepository, accountRepository, groupOrderUseCase,
            organizationRepository, prefixRepository, prefixExcludeRepository, contentResolver, index, type)
    }

    val callLogDetailViewModelFactory = object : CallLogDetailViewModel.Factory {
        override fun create(id: Long, lookupKey: String, phoneNumber: String, photo: Bitmap?, displayName: String, label: String) =
            CallLogDetailViewModel(callLogRepository, prefixRepository, id, lookupKey, phoneNumber, photo, displayName, label)
    }

    val callLogListViewModelFactory = object : CallLogListScreenViewModel.ViewModelAssistedFactory {
        override fun create(logType: Int, savedStateHandle: SavedStateHandle) = CallLogListScreenViewModel(callLogRepository, logType, savedStateHandle)
    }

    /**
     * The default ViewModel factory of the app's activities: a ViewModel's constructor gets its
     * arguments from this container, by type.
     */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Takes the public constructor with the most parameters (one of three parameters wins
            // over one of none) and fills each parameter by its type. A class with no public
            // constructor makes maxBy throw NoSuchElementException, and an unknown parameter type
            // throws from dependency.
            val constructor = modelClass.constructors.maxBy { it.parameterCount }
            // An exception thrown by the constructor reaches the caller wrapped by reflection in
            // InvocationTargetException.
            return modelClass.cast(constructor.newInstance(*constructor.parameterTypes.map { dependency(it) }.toTypedArray()))!!
        }
    }

    /** Sets the target's @Inject fields (its own and its superclasses') from this container. */
    fun inject(target: Any) {
        // Walks the target's class and each superclass up to Object, private fields included.
        // Every @Inject field is overwritten. A field of an unknown type stops the walk with an
        // exception, leaving the fields set before it in place.
        generateSequence<Class<*>>(target.javaClass) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .filter { it.isAnnotationPresent(Inject::class.java) }
            .forEach { it.isAccessible = true; it.set(target, dependency(it.type)) }
    }

    /**
     * Types match exactly by class, not by subtype, so a field or parameter declared as
     * CallLogRepositoryImpl or BaseApplication finds no entry. Each branch reads a lazy property,
     * so the first request builds the object and later ones return the same object.
     */
    private fun dependency(type: Class<*>): Any = when (type) {
        // Both Context and Application get this application, never an activity.
        Context::class.java, Application::class.java -> this
        ContentResolver::class.java -> contentResolver
        PreferenceRepository::class.java -> preferenceRepository
        PrefixRepository::class.java -> prefixRepository
        PrefixExcludeRepository::class.java -> prefixExcludeRepository
        TabDataSource::class.java -> tabDataSource
        CallLogRepository::class.java -> callLogRepository
        TelephonyRepository::class.java -> telephonyRepository
        AccountRepository::class.java -> accountRepository
        OrganizationRepository::class.java -> organizationRepository
        GroupOrderUseCase::class.java -> groupOrderUseCase
        PrefixExcludePresetRepository::class.java -> prefixExcludePresetRepository
        PrefixPresetRepository::class.java -> prefixPresetRepository
        ContactRepository::class.java -> contactRepository
        ContactListRepository::class.java -> contactListRepository
        ContactDataContext::class.java -> contactDataContext
        GroupRepository::class.java -> groupRepository
        ResourceRepository::class.java -> resourceRepository
        DialerViewModel.Factory::class.java -> dialerViewModelFactory
        ContactDetailViewModel.ContactDetailViewModelFactory::class.java -> contactDetailViewModelFactory
        ContactListViewModel.Factory::class.java -> contactListViewModelFactory
        CallLogDetailViewModel.Factory::class.java -> callLogDetailViewModelFactory
        CallLogListScreenViewModel.ViewModelAssistedFactory::class.java -> callLogListViewModelFactory
        else -> throw IllegalArgumentException("The container holds no ${type.name}")
    }
}
