package com.brimevik.qcontact.room;

import a4.j_2;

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

import w3.q_2;
import w3.z_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so a thread that skips the lock on the fast path still sees a fully
  // constructed instance written by another thread.
  private volatile AccountDao _accountDao;

  private volatile GroupOrderDao _groupOrderDao;

  private volatile MainTabDao _mainTabDao;

  private volatile PrefixDao _prefixDao;

  private volatile PrefixExcludeDao _prefixExcludeDao;

  @Override
  public AccountDao accountDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        // The null check is repeated under the lock so that two threads racing past the first
        // check still create only one instance.
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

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
  protected q_2 g() {
    // There are no shadow tables and no views, so both maps stay empty.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the tables created in the open callback below; a table added
    // there and not here is left out of this list.
    return new q_2(this, _shadowTablesMap, _viewTables, "Account","GroupOrder","MainTab","Prefix","PrefixExclude");
  }

  @Override
  protected j_2 h(w3.h_2 configuration) {
    // Schema version 2; creates, drops and validates the tables below
    final z_2 _openCallback = new z_2(configuration, new z_2.b_2(2) {
      @Override
      public void a(a4.i_2 _db) {
        // IF NOT EXISTS lets this run against a file that already holds some of the tables without
        // failing.
        _db.o("CREATE TABLE IF NOT EXISTS `Account` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `enable` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS `GroupOrder` (`account_name` TEXT NOT NULL, `account_type` TEXT NOT NULL, `name` TEXT NOT NULL, `order_id` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `icon_resource` BLOB, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS `MainTab` (`name` TEXT NOT NULL, `order_id` INTEGER NOT NULL, `startup` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `icon_resource` BLOB, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS `Prefix` (`name` TEXT NOT NULL, `number` TEXT NOT NULL, `firstDispose` INTEGER NOT NULL, `def` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS `PrefixExclude` (`number` TEXT NOT NULL, `wildcard` INTEGER NOT NULL, `label` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The row with id 42 is written with INSERT OR REPLACE, so running this again overwrites
        // the single row instead of adding another.
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same value as the first hash passed to the callback constructor below,
        // so the two must be kept identical.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '55b7374bad8ceee91eeea91f8150db04')");
      }

      @Override
      public void b(a4.i_2 _db) {
        // Every table created above is dropped here; a new table needs a matching DROP line.
        _db.o("DROP TABLE IF EXISTS `Account`");
        _db.o("DROP TABLE IF EXISTS `GroupOrder`");
        _db.o("DROP TABLE IF EXISTS `MainTab`");
        _db.o("DROP TABLE IF EXISTS `Prefix`");
        _db.o("DROP TABLE IF EXISTS `PrefixExclude`");
        // The callback list in h may be null, so it is checked before each loop.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(a4.i_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(a4.i_2 _db) {
        // Field a is assigned before x and the callbacks run, so both already see the opened
        // database.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.x(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(a4.i_2 _db) {
      }

      @Override
      public void f(a4.i_2 _db) {
        y3.b_2.b(_db);
      }

      // Compares the expected table layouts with the ones found in the database
      @Override
      public z_2.c_2 g(a4.i_2 _db) {
        final HashMap<String, y3.d_2.a_2> _columnsAccount = new HashMap<String, y3.d_2.a_2>(4);
        // Each entry must mirror its CREATE TABLE column: NOT NULL columns pass true, and only id
        // passes 1 in the fourth argument because it is the only primary key column.
        _columnsAccount.put("name", new y3.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsAccount.put("type", new y3.d_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsAccount.put("enable", new y3.d_2.a_2("enable", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("id", new y3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        // No table declares foreign keys or indices, so these sets stay empty and the database
        // must have none either.
        final HashSet<y3.d_2.c_2> _foreignKeysAccount = new HashSet<y3.d_2.c_2>(0);
        final HashSet<y3.d_2.e_2> _indicesAccount = new HashSet<y3.d_2.e_2>(0);
        final y3.d_2 _infoAccount = new y3.d_2("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final y3.d_2 _existingAccount = y3.d_2.a(_db, "Account");
        // Checking stops at the first mismatching table; later tables are not compared, and the
        // message shows both layouts.
        if (! _infoAccount.equals(_existingAccount)) {
          return new z_2.c_2(false, "Account(com.brimevik.qcontact.room.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        final HashMap<String, y3.d_2.a_2> _columnsGroupOrder = new HashMap<String, y3.d_2.a_2>(7);
        _columnsGroupOrder.put("account_name", new y3.d_2.a_2("account_name", "TEXT", true, 0, null, 1));
        _columnsGroupOrder.put("account_type", new y3.d_2.a_2("account_type", "TEXT", true, 0, null, 1));
        _columnsGroupOrder.put("name", new y3.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsGroupOrder.put("order_id", new y3.d_2.a_2("order_id", "INTEGER", true, 0, null, 1));
        _columnsGroupOrder.put("enable", new y3.d_2.a_2("enable", "INTEGER", true, 0, null, 1));
        // icon_resource is declared without NOT NULL, so its flag here is false; changing one side
        // alone makes validation fail.
        _columnsGroupOrder.put("icon_resource", new y3.d_2.a_2("icon_resource", "BLOB", false, 0, null, 1));
        _columnsGroupOrder.put("id", new y3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<y3.d_2.c_2> _foreignKeysGroupOrder = new HashSet<y3.d_2.c_2>(0);
        final HashSet<y3.d_2.e_2> _indicesGroupOrder = new HashSet<y3.d_2.e_2>(0);
        final y3.d_2 _infoGroupOrder = new y3.d_2("GroupOrder", _columnsGroupOrder, _foreignKeysGroupOrder, _indicesGroupOrder);
        final y3.d_2 _existingGroupOrder = y3.d_2.a(_db, "GroupOrder");
        if (! _infoGroupOrder.equals(_existingGroupOrder)) {
          return new z_2.c_2(false, "GroupOrder(com.brimevik.qcontact.room.GroupOrder).\n"
                  + " Expected:\n" + _infoGroupOrder + "\n"
                  + " Found:\n" + _existingGroupOrder);
        }
        final HashMap<String, y3.d_2.a_2> _columnsMainTab = new HashMap<String, y3.d_2.a_2>(6);
        _columnsMainTab.put("name", new y3.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsMainTab.put("order_id", new y3.d_2.a_2("order_id", "INTEGER", true, 0, null, 1));
        _columnsMainTab.put("startup", new y3.d_2.a_2("startup", "INTEGER", true, 0, null, 1));
        _columnsMainTab.put("enable", new y3.d_2.a_2("enable", "INTEGER", true, 0, null, 1));
        _columnsMainTab.put("icon_resource", new y3.d_2.a_2("icon_resource", "BLOB", false, 0, null, 1));
        _columnsMainTab.put("id", new y3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<y3.d_2.c_2> _foreignKeysMainTab = new HashSet<y3.d_2.c_2>(0);
        final HashSet<y3.d_2.e_2> _indicesMainTab = new HashSet<y3.d_2.e_2>(0);
        final y3.d_2 _infoMainTab = new y3.d_2("MainTab", _columnsMainTab, _foreignKeysMainTab, _indicesMainTab);
        final y3.d_2 _existingMainTab = y3.d_2.a(_db, "MainTab");
        if (! _infoMainTab.equals(_existingMainTab)) {
          return new z_2.c_2(false, "MainTab(com.brimevik.qcontact.room.MainTab).\n"
                  + " Expected:\n" + _infoMainTab + "\n"
                  + " Found:\n" + _existingMainTab);
        }
        final HashMap<String, y3.d_2.a_2> _columnsPrefix = new HashMap<String, y3.d_2.a_2>(5);
        _columnsPrefix.put("name", new y3.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsPrefix.put("number", new y3.d_2.a_2("number", "TEXT", true, 0, null, 1));
        _columnsPrefix.put("firstDispose", new y3.d_2.a_2("firstDispose", "INTEGER", true, 0, null, 1));
        _columnsPrefix.put("def", new y3.d_2.a_2("def", "INTEGER", true, 0, null, 1));
        _columnsPrefix.put("id", new y3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<y3.d_2.c_2> _foreignKeysPrefix = new HashSet<y3.d_2.c_2>(0);
        final HashSet<y3.d_2.e_2> _indicesPrefix = new HashSet<y3.d_2.e_2>(0);
        final y3.d_2 _infoPrefix = new y3.d_2("Prefix", _columnsPrefix, _foreignKeysPrefix, _indicesPrefix);
        final y3.d_2 _existingPrefix = y3.d_2.a(_db, "Prefix");
        if (! _infoPrefix.equals(_existingPrefix)) {
          return new z_2.c_2(false, "Prefix(com.brimevik.qcontact.room.Prefix).\n"
                  + " Expected:\n" + _infoPrefix + "\n"
                  + " Found:\n" + _existingPrefix);
        }
        final HashMap<String, y3.d_2.a_2> _columnsPrefixExclude = new HashMap<String, y3.d_2.a_2>(4);
        _columnsPrefixExclude.put("number", new y3.d_2.a_2("number", "TEXT", true, 0, null, 1));
        _columnsPrefixExclude.put("wildcard", new y3.d_2.a_2("wildcard", "INTEGER", true, 0, null, 1));
        _columnsPrefixExclude.put("label", new y3.d_2.a_2("label", "TEXT", true, 0, null, 1));
        _columnsPrefixExclude.put("id", new y3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<y3.d_2.c_2> _foreignKeysPrefixExclude = new HashSet<y3.d_2.c_2>(0);
        final HashSet<y3.d_2.e_2> _indicesPrefixExclude = new HashSet<y3.d_2.e_2>(0);
        final y3.d_2 _infoPrefixExclude = new y3.d_2("PrefixExclude", _columnsPrefixExclude, _foreignKeysPrefixExclude, _indicesPrefixExclude);
        final y3.d_2 _existingPrefixExclude = y3.d_2.a(_db, "PrefixExclude");
        if (! _infoPrefixExclude.equals(_existingPrefixExclude)) {
          return new z_2.c_2(false, "PrefixExclude(com.brimevik.qcontact.room.PrefixExclude).\n"
                  + " Expected:\n" + _infoPrefixExclude + "\n"
                  + " Found:\n" + _existingPrefixExclude);
        }
        // Reached only when all five tables match their expected layout.
        return new z_2.c_2(true, null);
      }
    }, "55b7374bad8ceee91eeea91f8150db04", "369602c3ced194a3a97bb69953698d36");
    // The helper is built from the configuration values with this open callback attached, so the
    // create, drop and validation steps above run through it.
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.a)
        .d(configuration.b)
        .c(_openCallback)
        .b();
    final j_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<x3.b_2> j(Map<Class<? extends x3.a_2>, x3.a_2> autoMigrationSpecs) {
    // No automatic migrations are defined, so the list is always empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends x3.a_2>> p() {
    // Always empty, matching the empty migration list above.
    final HashSet<Class<? extends x3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends x3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO to the type converters it requires
  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    // Every DAO with an accessor in this class has an entry here; a new DAO needs both.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupOrderDao.class, GroupOrderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MainTabDao.class, MainTabDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrefixDao.class, PrefixDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrefixExcludeDao.class, PrefixExcludeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
