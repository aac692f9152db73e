/*
 * Backs the app database with five tables (Account, GroupOrder, MainTab, Prefix, PrefixExclude),
 * giving out one data-access object per table and building the open helper that creates, drops and
 * checks them. DAO getters build their object on first use, passing this database to its
 * constructor, and return the same instance afterwards. The open delegate stores the opened
 * database, starts change tracking and then notifies registered callbacks in list order. The same
 * five table names appear in the tracker, the CREATE and DROP statements, the schema check and
 * clearAllTables, so adding or renaming a table means changing every one of those places.
 */
package com.brimevik.qcontact.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AccountDao;
import dao.AccountDao_Impl;
import dao.GroupOrderDao;
import dao.GroupOrderDao_Impl;
import dao.MainTabDao;
import dao.MainTabDao_Impl;
import dao.PrefixDao;
import dao.PrefixDao_Impl;
import dao.PrefixExcludeDao;
import dao.PrefixExcludeDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * Concrete database class; the suppressed warnings cover unchecked generic casts and deprecated
 * Room members used below, such as mCallbacks and mDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each cached DAO field is volatile so the unlocked first read in its getter sees a fully
  // constructed object published by another thread; null means not yet built.
  private volatile AccountDao _accountDao;

  private volatile GroupOrderDao _groupOrderDao;

  private volatile MainTabDao _mainTabDao;

  private volatile PrefixDao _prefixDao;

  private volatile PrefixExcludeDao _prefixExcludeDao;

  @Override
  public AccountDao accountDao() {
    // Fast path with no lock once the DAO exists; the check is repeated inside the lock so two
    // threads racing on first use still build only one AccountDao_Impl.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  // Same double-checked creation as accountDao, for the GroupOrder table.
  @Override
  public GroupOrderDao groupOrderDao() {
    if (_groupOrderDao != null) {
      return _groupOrderDao;
    } else {
      synchronized(this) {
        if(_groupOrderDao == null) {
          _groupOrderDao = new GroupOrderDao_Impl(this);
        }
        return _groupOrderDao;
      }
    }
  }

  // Same double-checked creation as accountDao, for the MainTab table.
  @Override
  public MainTabDao mainTabDao() {
    if (_mainTabDao != null) {
      return _mainTabDao;
    } else {
      synchronized(this) {
        if(_mainTabDao == null) {
          _mainTabDao = new MainTabDao_Impl(this);
        }
        return _mainTabDao;
      }
    }
  }

  // Same double-checked creation as accountDao, for the PrefixExclude table.
  @Override
  public PrefixExcludeDao prefixExcludeDao() {
    if (_prefixExcludeDao != null) {
      return _prefixExcludeDao;
    } else {
      synchronized(this) {
        if(_prefixExcludeDao == null) {
          _prefixExcludeDao = new PrefixExcludeDao_Impl(this);
        }
        return _prefixExcludeDao;
      }
    }
  }

  // Same double-checked creation as accountDao, for the Prefix table.
  @Override
  public PrefixDao prefixDao() {
    if (_prefixDao != null) {
      return _prefixDao;
    } else {
      synchronized(this) {
        if(_prefixDao == null) {
          _prefixDao = new PrefixDao_Impl(this);
        }
        return _prefixDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has full-text shadow tables and there are no views, so
    // observers are notified only for writes to the five named tables.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Account","GroupOrder","MainTab","Prefix","PrefixExclude");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2; creates, drops and validates the tables below
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already holds the table; id is declared
        // last but is the AUTOINCREMENT primary key, so new rows get ids above any used before.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `enable` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // icon_resource is the only column without NOT NULL here and in MainTab; the schema check
        // below marks it nullable to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GroupOrder` (`account_name` TEXT NOT NULL, `account_type` TEXT NOT NULL, `name` TEXT NOT NULL, `order_id` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `icon_resource` BLOB, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MainTab` (`name` TEXT NOT NULL, `order_id` INTEGER NOT NULL, `startup` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `icon_resource` BLOB, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Prefix` (`name` TEXT NOT NULL, `number` TEXT NOT NULL, `firstDispose` INTEGER NOT NULL, `def` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrefixExclude` (`number` TEXT NOT NULL, `wildcard` INTEGER NOT NULL, `label` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The master table keeps one row, id 42, holding the identity hash; INSERT OR REPLACE
        // overwrites that row instead of adding a second, and the stored hash must equal the first
        // hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55b7374bad8ceee91eeea91f8150db04')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // DROP TABLE IF EXISTS lets a partly created schema be dropped without an error before
        // callbacks hear of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `Account`");
        _db.execSQL("DROP TABLE IF EXISTS `GroupOrder`");
        _db.execSQL("DROP TABLE IF EXISTS `MainTab`");
        _db.execSQL("DROP TABLE IF EXISTS `Prefix`");
        _db.execSQL("DROP TABLE IF EXISTS `PrefixExclude`");
        // The callback list mCallbacks may be null, so it is checked before each loop.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs when the database file is first created; each registered callback receives the new
        // database in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker and the callbacks run, so both already see the opened
        // database.
        AppDatabase_Impl.this.mDatabase = _db;
        // Starting the invalidation tracker here, before the callbacks, means writes a callback
        // makes in onOpen are already tracked.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs to happen after migrations, so this hook is empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before migrations alter tables, so leftover triggers
        // cannot refer to changed columns.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table layouts with the ones found in the database
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag and primary-key position (1 for
        // id, 0 for every other column), followed by no default value; these must match the CREATE
        // statements above exactly.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(4);
        _columnsAccount.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAccount.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsAccount.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "Account");
        // TableInfo.equals compares columns, foreign keys and indices; on the first mismatch the
        // method returns at once, so if Account differs the later tables are never read, and the
        // message shows both the expected and the found layout.
        if (! _infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "Account(com.brimevik.qcontact.room.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupOrder = new HashMap<String, TableInfo.Column>(7);
        _columnsGroupOrder.put("account_name", new TableInfo.Column("account_name", "TEXT", true, 0, null, 1));
        _columnsGroupOrder.put("account_type", new TableInfo.Column("account_type", "TEXT", true, 0, null, 1));
        _columnsGroupOrder.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsGroupOrder.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, 1));
        _columnsGroupOrder.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        // notNull is false only for icon_resource, matching the BLOB column declared without NOT
        // NULL.
        _columnsGroupOrder.put("icon_resource", new TableInfo.Column("icon_resource", "BLOB", false, 0, null, 1));
        _columnsGroupOrder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupOrder = new TableInfo("GroupOrder", _columnsGroupOrder, _foreignKeysGroupOrder, _indicesGroupOrder);
        final TableInfo _existingGroupOrder = TableInfo.read(_db, "GroupOrder");
        if (! _infoGroupOrder.equals(_existingGroupOrder)) {
          return new RoomOpenHelper.ValidationResult(false, "GroupOrder(com.brimevik.qcontact.room.GroupOrder).\n"
                  + " Expected:\n" + _infoGroupOrder + "\n"
                  + " Found:\n" + _existingGroupOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsMainTab = new HashMap<String, TableInfo.Column>(6);
        _columnsMainTab.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMainTab.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, 1));
        _columnsMainTab.put("startup", new TableInfo.Column("startup", "INTEGER", true, 0, null, 1));
        _columnsMainTab.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        _columnsMainTab.put("icon_resource", new TableInfo.Column("icon_resource", "BLOB", false, 0, null, 1));
        // Primary-key position 1 marks id as the single key column, as in each other table.
        _columnsMainTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMainTab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMainTab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainTab = new TableInfo("MainTab", _columnsMainTab, _foreignKeysMainTab, _indicesMainTab);
        final TableInfo _existingMainTab = TableInfo.read(_db, "MainTab");
        if (! _infoMainTab.equals(_existingMainTab)) {
          return new RoomOpenHelper.ValidationResult(false, "MainTab(com.brimevik.qcontact.room.MainTab).\n"
                  + " Expected:\n" + _infoMainTab + "\n"
                  + " Found:\n" + _existingMainTab);
        }
        final HashMap<String, TableInfo.Column> _columnsPrefix = new HashMap<String, TableInfo.Column>(5);
        _columnsPrefix.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPrefix.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsPrefix.put("firstDispose", new TableInfo.Column("firstDispose", "INTEGER", true, 0, null, 1));
        _columnsPrefix.put("def", new TableInfo.Column("def", "INTEGER", true, 0, null, 1));
        _columnsPrefix.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrefix = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrefix = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrefix = new TableInfo("Prefix", _columnsPrefix, _foreignKeysPrefix, _indicesPrefix);
        final TableInfo _existingPrefix = TableInfo.read(_db, "Prefix");
        if (! _infoPrefix.equals(_existingPrefix)) {
          return new RoomOpenHelper.ValidationResult(false, "Prefix(com.brimevik.qcontact.room.Prefix).\n"
                  + " Expected:\n" + _infoPrefix + "\n"
                  + " Found:\n" + _existingPrefix);
        }
        final HashMap<String, TableInfo.Column> _columnsPrefixExclude = new HashMap<String, TableInfo.Column>(4);
        _columnsPrefixExclude.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsPrefixExclude.put("wildcard", new TableInfo.Column("wildcard", "INTEGER", true, 0, null, 1));
        _columnsPrefixExclude.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
        _columnsPrefixExclude.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrefixExclude = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrefixExclude = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrefixExclude = new TableInfo("PrefixExclude", _columnsPrefixExclude, _foreignKeysPrefixExclude, _indicesPrefixExclude);
        final TableInfo _existingPrefixExclude = TableInfo.read(_db, "PrefixExclude");
        // PrefixExclude is checked last; any difference in its four columns fails validation just
        // like the earlier tables.
        if (! _infoPrefixExclude.equals(_existingPrefixExclude)) {
          return new RoomOpenHelper.ValidationResult(false, "PrefixExclude(com.brimevik.qcontact.room.PrefixExclude).\n"
                  + " Expected:\n" + _infoPrefixExclude + "\n"
                  + " Found:\n" + _existingPrefixExclude);
        }
        // Reached only when all five tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "55b7374bad8ceee91eeea91f8150db04", "369602c3ced194a3a97bb69953698d36");
    // The SQLite configuration carries the context, database file name and the callback above; the
    // factory from the Room configuration builds the actual helper, so the underlying SQLite
    // implementation is chosen there.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The returned helper drives the delegate: opening it creates, validates or migrates the
    // schema through the methods above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Blocks use from the main thread, since deleting every row and vacuuming can take a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs run in one transaction; if any throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `GroupOrder`");
      _db.execSQL("DELETE FROM `MainTab`");
      _db.execSQL("DELETE FROM `Prefix`");
      _db.execSQL("DELETE FROM `PrefixExclude`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged changes into the main
      // file; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the caller still holds an outer
      // transaction the file is not compacted and freed pages stay in place.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, so the list is empty and schema changes must come from
    // supplied migrations or a destructive fallback.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO to the type converters it requires
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces rather than their implementations, so a lookup by interface type
    // finds the converter classes each DAO reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupOrderDao.class, GroupOrderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MainTabDao.class, MainTabDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrefixDao.class, PrefixDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrefixExcludeDao.class, PrefixExcludeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
