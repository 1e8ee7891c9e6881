/*
 * Reads and writes rows of the shopping_list table and carries each row in a MediaItem, always
 * with the same column-to-accessor pairing: id with width, recipeId with height, ingredientId with
 * duration, recipeName with fileName, ingredientName with thumbnailUrl, quantity with sourceUrl,
 * purchased with sizeBytes, ingredientUnit with caption, baseIngId with position, baseIngType with
 * altText and baseIngSubType with mediaType. Whole-row writes go through three adapters.
 * Column-level writes go through ReusableStatement objects that are built once and shared by every
 * call. Each write acquires its statement, binds its slots, executes, and then releases the
 * statement. Reads build a PooledStatement for each call and turn the cursor rows into new
 * MediaItem objects or plain integers.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import db.statement.BatchWriter;
import db.statement.PooledStatement;
import db.statement.ReusableStatement;
import db.statement.SingleUpdater;

import app.model.MediaItem;


/**
 * Implements PlanStore with SQL against the shopping_list table. Every write runs between
 * beginTransaction() and endTransaction(), with setTransactionSuccessful() only after the
 * statement succeeds. Reads call assertNotSuspendingTransaction() first, then close the cursor and
 * release the statement in finally.
 */
public final class ShoppingListDaoImpl implements PlanStore {
  /**
   * Database handle shared by every adapter and statement below and by all transactions, so each
   * write and each read in this class runs on the same connection handling.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used by addRecord; its bind fills the eleven slots in the same order as the
   * column list of its SQL.
   */
  private final BatchWriter<MediaItem> __insertionAdapterOfMediaItem;

  /**
   * Whole-row update adapter; it binds the same eleven values as the insert, plus a twelfth slot
   * that selects the row.
   */
  private final SingleUpdater<MediaItem> __updateAdapterOfMediaItem;

  /**
   * Delete adapter used by removeRecord; it binds only the row's id, taken from getWidth().
   */
  private final SingleUpdater<MediaItem> __deletionAdapterOfMediaItem;

  /**
   * Holds a delete filtered by both recipeId and ingredientId; swapIds is its only user.
   */
  private final ReusableStatement __preparedStmtOfSwapIds;

  /**
   * Holds a delete of every row with a given recipeId; used by clearById.
   */
  private final ReusableStatement __preparedStmtOfClearById;

  /**
   * Holds a case-insensitive delete by baseIngType; used by deleteRecordsByName.
   */
  private final ReusableStatement __preparedStmtOfRemoveRecordsByName;

  /**
   * Holds the update of purchased for one recipeId and ingredientId pair; used by updateCounts.
   */
  private final ReusableStatement __preparedStmtOfUpdateCounts;

  /**
   * Holds the update of purchased for every row with a given ingredientId, whatever the recipe;
   * used by setRange.
   */
  private final ReusableStatement __preparedStmtOfSetRange;

  /**
   * Holds a delete of every row with a given ingredientId; used by removeRecordAt.
   */
  private final ReusableStatement __preparedStmtOfRemoveRecordAt;

  /**
   * Holds the update of baseIngType, baseIngSubType and baseIngId keyed by ingredientId; used by
   * setDetails.
   */
  private final ReusableStatement __preparedStmtOfSetDetails;

  /**
   * Holds an UPDATE, not an INSERT, keyed by ingredientName; used by insertRecord.
   */
  private final ReusableStatement  __preparedStmtOfInsertRecord;

  /**
   * Holds the bulk fill of baseIngType and baseIngSubType on rows whose baseIngType is empty; used
   * by linkNames.
   */
  private final ReusableStatement __preparedStmtOfLinkNames;

  /**
   * Holds the update of recipeName keyed by recipeId; used by setTitleById.
   */
  private final ReusableStatement __preparedStmtOfSetTitleById;

  /**
   * Holds the update of ingredientName keyed by ingredientId; used by setLabelById.
   */
  private final ReusableStatement __preparedStmtOfSetLabelById;

  /**
   * Each ReusableStatement is built once here and handed out per call through acquire(). Its
   * getSql() returns the SQL text, and slots are numbered from 1 in the order the ? marks appear.
   */
  public ShoppingListDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaItem = new BatchWriter<MediaItem>(__db) {
      @Override
      public String getSql() {
        // nullif(?, 0) turns an id of 0 into NULL. Any other value is written as given, so
        // inserting twice with the same nonzero id hits the conflict rule. OR ABORT makes a
        // constraint failure throw and undoes only this statement's changes.
        return "INSERT OR ABORT INTO `shopping_list` (`id`,`recipeId`,`ingredientId`,`recipeName`,`ingredientName`,`quantity`,`purchased`,`ingredientUnit`,`baseIngId`,`baseIngType`,`baseIngSubType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MediaItem entity) {
        // Slots 1 to 3 are the integer keys: id from getWidth(), recipeId from getHeight(),
        // ingredientId from getDuration(). Changing this order without changing the column list in
        // getSql would store values in the wrong columns.
        statement.bindLong(1, entity.getWidth());
        statement.bindLong(2, entity.getHeight());
        statement.bindLong(3, entity.getDuration());
        // A null string is bound with bindNull, so it is stored as SQL NULL rather than as text;
        // the same pattern repeats for every String slot below.
        if (entity.getFileName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileName());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getThumbnailUrl());
        }
        if (entity.getSourceUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSourceUrl());
        }
        // purchased is bound from getSizeBytes() as a long; the int value widens without loss.
        statement.bindLong(7, entity.getSizeBytes());
        if (entity.getCaption() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCaption());
        }
        // baseIngId is bound from getPosition(); slots 10 and 11 then take baseIngType from
        // getAltText() and baseIngSubType from getMediaType().
        statement.bindLong(9, entity.getPosition());
        if (entity.getAltText() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAltText());
        }
        if (entity.getMediaType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMediaType());
        }
      }
    };
    this.__updateAdapterOfMediaItem = new SingleUpdater<MediaItem>(__db) {
      @Override
      public String getSql() {
        // OR FAIL stops the statement at the first constraint error and throws, which keeps
        // changes to rows the statement already touched. The WHERE clause limits it to rows whose
        // id equals slot 12.
        return "UPDATE OR FAIL `shopping_list` SET `id` = ?,`recipeId` = ?,`ingredientId` = ?,`recipeName` = ?,`ingredientName` = ?,`quantity` = ?,`purchased` = ?,`ingredientUnit` = ?,`baseIngId` = ?,`baseIngType` = ?,`baseIngSubType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final MediaItem entity) {
        // Slots 1 to 11 follow the same order and null handling as the insert adapter's bind, so
        // the two must be edited together.
        statement.bindLong(1, entity.getWidth());
        statement.bindLong(2, entity.getHeight());
        statement.bindLong(3, entity.getDuration());
        if (entity.getFileName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFileName());
        }
        if (entity.getThumbnailUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getThumbnailUrl());
        }
        if (entity.getSourceUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSourceUrl());
        }
        statement.bindLong(7, entity.getSizeBytes());
        if (entity.getCaption() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCaption());
        }
        statement.bindLong(9, entity.getPosition());
        if (entity.getAltText() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAltText());
        }
        if (entity.getMediaType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getMediaType());
        }
        // Slot 12 reuses getWidth(), so the row is found by the same id it is given in slot 1. As
        // a result the id never changes through this adapter. For example, an item with width 42
        // updates the row whose id is 42.
        statement.bindLong(12, entity.getWidth());
      }
    };
    this.__deletionAdapterOfMediaItem = new SingleUpdater<MediaItem>(__db) {
      @Override
      public String getSql() {
        // Matches on id only; every other field of the passed MediaItem is ignored.
        return "DELETE FROM `shopping_list` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MediaItem entity) {
        statement.bindLong(1, entity.getWidth());
      }
    };
    this.__preparedStmtOfSwapIds = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Removes the rows matching both keys, e.g. recipeId 3 and ingredientId 9; a row with
        // recipeId 3 and ingredientId 8 stays.
        final String _query = "delete from shopping_list where recipeId = ? and ingredientId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearById = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Removes every ingredient row of one recipe in a single statement.
        final String _query = "delete from shopping_list where recipeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecordsByName = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // collate nocase makes the comparison ignore ASCII letter case, so a label of "Milk" also
        // removes rows stored as "milk" or "MILK".
        final String _query = "delete from shopping_list where baseIngType = ? collate nocase";
        return _query;
      }
    };
    // Created but not used by any method.
    new ReusableStatement(__db) {
      @Override
      public String getSql() {
        final String _query = "UPDATE shopping_list SET recipeId = ?, ingredientId = ?, recipeName = ?,ingredientName = ?, quantity = ?, purchased = ? WHERE recipeId = ? and ingredientId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCounts = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Slot 1 is the new purchased value, and slots 2 and 3 select the row, so the binding
        // order differs from the parameter order of updateCounts.
        final String _query = "UPDATE shopping_list SET purchased = ? where recipeId = ? and ingredientId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetRange = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Unlike the statement above, this one does not filter by recipeId, so every recipe's row
        // for that ingredient gets the same purchased value.
        final String _query = "UPDATE shopping_list SET purchased = ? WHERE ingredientId = ?";
        return _query;
      }
    };
    // Created but not used by any method.
    new ReusableStatement(__db) {
      @Override
      public String getSql() {
        final String _query = "UPDATE shopping_list SET quantity = ? where recipeId = ? and ingredientId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveRecordAt = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Filters on ingredientId, so the deletion covers that ingredient in every recipe.
        final String _query = "delete from shopping_list where ingredientId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDetails = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // The three new values fill slots 1 to 3 and the ingredientId key fills slot 4; each row
        // with that ingredientId across all recipes is updated.
        final String _query = "UPDATE shopping_list SET baseIngType = ?, baseIngSubType = ?, baseIngId = ?  where ingredientId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfInsertRecord = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Rows are matched by ingredientName equality, and slot 1 overwrites their ingredientId,
        // so after a call the same name can point to a new ingredientId.
        final String _query = "UPDATE shopping_list SET ingredientId = ?, baseIngType = ?, baseIngSubType = ?, baseIngId = ?  where ingredientName = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfLinkNames = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // The WHERE clause treats three values as empty: SQL NULL, text that trims to length 0
        // (trim drops spaces, so '   ' counts), and the four-letter text 'null'. The last covers a
        // Java null that was once turned into a string before it was stored.
        final String _query = "UPDATE shopping_list SET baseIngType = ?, baseIngSubType = ? where baseIngType is null or length(trim(baseIngType)) = 0 or baseIngType = 'null'";
        return _query;
      }
    };
    this.__preparedStmtOfSetTitleById = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Renames the recipe on every row that belongs to it, since each ingredient row repeats
        // recipeName.
        final String _query = "UPDATE shopping_list SET recipeName = ? where recipeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetLabelById = new ReusableStatement(__db) {
      @Override
      public String getSql() {
        // Renames the ingredient on every row with that ingredientId, across all recipes.
        final String _query = "UPDATE shopping_list SET ingredientName = ? where ingredientId = ?";
        return _query;
      }
    };
    // Created but not used by any method.
    new ReusableStatement(__db) {
      @Override
      public String getSql() {
        final String _query = "UPDATE shopping_list SET baseIngType = ? where ingredientId = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insertion adapter: getWidth() 0 lets the table pick the id. On a conflict the
   * exception propagates after endTransaction() has run in finally.
   */
  @Override
  public void addRecord(final MediaItem media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert acquires the adapter's statement, binds media through the bind method above, and
      // executes it. If it throws, setTransactionSuccessful is skipped, so endTransaction rolls
      // the insert back.
      __insertionAdapterOfMediaItem.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the deletion adapter: deletes the row whose id is getWidth(); no such row changes nothing.
   */
  @Override
  public void removeRecord(final MediaItem media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // executeUpdate binds getWidth() into the delete. An id of 0 matches nothing and the call
      // still commits.
      __deletionAdapterOfMediaItem.executeUpdate(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one row per distinct baseIngType, with letter case ignored. Because the query selects
   * bare columns beside GROUP BY, SQLite chooses which row of each group supplies id and the other
   * columns. The groups are then sorted by that chosen id, largest first. All rows whose
   * baseIngType is NULL form a single group.
   */
  @Override
  public List<MediaItem> getRecords() {
    final String _sql = "SELECT * from shopping_list group by baseIngType collate nocase order by id desc";
    // The 0 tells the pool that the SQL has no ? slots to bind.
    final PooledStatement _statement = PooledStatement.acquire(_sql, 0);
    // Checked before the query runs, so a call made inside a suspending transaction fails before
    // any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // false and null ask for the cursor as returned, with no copying and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // here, and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
      final int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
      final int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
      final int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
      final int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
      final int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
      // getCount() sizes the list up front; with no rows the loop never runs and an empty list,
      // not null, is returned.
      final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaItem _item;
        _item = new MediaItem();
        final int _tmpId;
        // Integer columns are read with getInt and no isNull check, unlike the string columns
        // below, so a NULL there never becomes a Java null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setWidth(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setHeight(_tmpRecipeId);
        final int _tmpIngredientId;
        _tmpIngredientId = _cursor.getInt(_cursorIndexOfIngredientId);
        _item.setDuration(_tmpIngredientId);
        final String _tmpRecipeName;
        // String columns are checked with isNull first so SQL NULL reaches the item as Java null
        // and not as text.
        if (_cursor.isNull(_cursorIndexOfRecipeName)) {
          _tmpRecipeName = null;
        } else {
          _tmpRecipeName = _cursor.getString(_cursorIndexOfRecipeName);
        }
        _item.setFileName(_tmpRecipeName);
        final String _tmpIngredientName;
        if (_cursor.isNull(_cursorIndexOfIngredientName)) {
          _tmpIngredientName = null;
        } else {
          _tmpIngredientName = _cursor.getString(_cursorIndexOfIngredientName);
        }
        _item.setThumbnailUrl(_tmpIngredientName);
        final String _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        }
        _item.setSourceUrl(_tmpQuantity);
        final int _tmpPurchased;
        _tmpPurchased = _cursor.getInt(_cursorIndexOfPurchased);
        _item.setSizeBytes(_tmpPurchased);
        final String _tmpIngredientUnit;
        if (_cursor.isNull(_cursorIndexOfIngredientUnit)) {
          _tmpIngredientUnit = null;
        } else {
          _tmpIngredientUnit = _cursor.getString(_cursorIndexOfIngredientUnit);
        }
        _item.setCaption(_tmpIngredientUnit);
        final int _tmpBaseIngId;
        _tmpBaseIngId = _cursor.getInt(_cursorIndexOfBaseIngId);
        _item.setPosition(_tmpBaseIngId);
        final String _tmpBaseIngType;
        if (_cursor.isNull(_cursorIndexOfBaseIngType)) {
          _tmpBaseIngType = null;
        } else {
          _tmpBaseIngType = _cursor.getString(_cursorIndexOfBaseIngType);
        }
        _item.setAltText(_tmpBaseIngType);
        final String _tmpBaseIngSubType;
        if (_cursor.isNull(_cursorIndexOfBaseIngSubType)) {
          _tmpBaseIngSubType = null;
        } else {
          _tmpBaseIngSubType = _cursor.getString(_cursorIndexOfBaseIngSubType);
        }
        _item.setMediaType(_tmpBaseIngSubType);
        _result.add(_item);
      }
      // Each MediaItem is new and owned by the caller; nothing is cached between calls.
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled statement in finally returns both even
      // when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row per recipeId, which gives one entry per recipe. The non-key columns of each
   * entry come from a row SQLite picks within the group, and entries are ordered by that row's id,
   * largest first.
   */
  @Override
  public List<MediaItem> getPendingRecords() {
    final String _sql = "SELECT * from shopping_list group by recipeId order by id desc";
    // Acquired before the database check, but the finally block that releases it begins only after
    // the query, so a failure in between leaves this statement unreleased.
    final PooledStatement _statement = PooledStatement.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
      final int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
      final int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
      final int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
      final int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
      final int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
      final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaItem _item;
        _item = new MediaItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // The fields are filled in the same column order as in getRecords, so a schema change has
        // to be repeated in every read method.
        _item.setWidth(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setHeight(_tmpRecipeId);
        final int _tmpIngredientId;
        _tmpIngredientId = _cursor.getInt(_cursorIndexOfIngredientId);
        _item.setDuration(_tmpIngredientId);
        final String _tmpRecipeName;
        if (_cursor.isNull(_cursorIndexOfRecipeName)) {
          _tmpRecipeName = null;
        } else {
          _tmpRecipeName = _cursor.getString(_cursorIndexOfRecipeName);
        }
        _item.setFileName(_tmpRecipeName);
        final String _tmpIngredientName;
        if (_cursor.isNull(_cursorIndexOfIngredientName)) {
          _tmpIngredientName = null;
        } else {
          _tmpIngredientName = _cursor.getString(_cursorIndexOfIngredientName);
        }
        _item.setThumbnailUrl(_tmpIngredientName);
        final String _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        }
        _item.setSourceUrl(_tmpQuantity);
        final int _tmpPurchased;
        _tmpPurchased = _cursor.getInt(_cursorIndexOfPurchased);
        _item.setSizeBytes(_tmpPurchased);
        final String _tmpIngredientUnit;
        if (_cursor.isNull(_cursorIndexOfIngredientUnit)) {
          _tmpIngredientUnit = null;
        } else {
          _tmpIngredientUnit = _cursor.getString(_cursorIndexOfIngredientUnit);
        }
        _item.setCaption(_tmpIngredientUnit);
        final int _tmpBaseIngId;
        _tmpBaseIngId = _cursor.getInt(_cursorIndexOfBaseIngId);
        _item.setPosition(_tmpBaseIngId);
        final String _tmpBaseIngType;
        if (_cursor.isNull(_cursorIndexOfBaseIngType)) {
          _tmpBaseIngType = null;
        } else {
          _tmpBaseIngType = _cursor.getString(_cursorIndexOfBaseIngType);
        }
        _item.setAltText(_tmpBaseIngType);
        final String _tmpBaseIngSubType;
        if (_cursor.isNull(_cursorIndexOfBaseIngSubType)) {
          _tmpBaseIngSubType = null;
        } else {
          _tmpBaseIngSubType = _cursor.getString(_cursorIndexOfBaseIngSubType);
        }
        _item.setMediaType(_tmpBaseIngSubType);
        _result.add(_item);
      }
      // With an empty table the grouping yields no rows and the list is empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row with no filter, grouping or ORDER BY, so list order is whatever order SQLite
   * scans the table in.
   */
  @Override
  public List<MediaItem> getArchivedRecords() {
    final String _sql = "SELECT * from shopping_list ";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
      final int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
      final int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
      final int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
      final int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
      final int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
      // For a large table this builds one MediaItem per row in memory at once.
      final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaItem _item;
        _item = new MediaItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setWidth(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setHeight(_tmpRecipeId);
        final int _tmpIngredientId;
        _tmpIngredientId = _cursor.getInt(_cursorIndexOfIngredientId);
        _item.setDuration(_tmpIngredientId);
        final String _tmpRecipeName;
        if (_cursor.isNull(_cursorIndexOfRecipeName)) {
          _tmpRecipeName = null;
        } else {
          _tmpRecipeName = _cursor.getString(_cursorIndexOfRecipeName);
        }
        _item.setFileName(_tmpRecipeName);
        final String _tmpIngredientName;
        if (_cursor.isNull(_cursorIndexOfIngredientName)) {
          _tmpIngredientName = null;
        } else {
          _tmpIngredientName = _cursor.getString(_cursorIndexOfIngredientName);
        }
        _item.setThumbnailUrl(_tmpIngredientName);
        final String _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        }
        _item.setSourceUrl(_tmpQuantity);
        final int _tmpPurchased;
        _tmpPurchased = _cursor.getInt(_cursorIndexOfPurchased);
        _item.setSizeBytes(_tmpPurchased);
        final String _tmpIngredientUnit;
        if (_cursor.isNull(_cursorIndexOfIngredientUnit)) {
          _tmpIngredientUnit = null;
        } else {
          _tmpIngredientUnit = _cursor.getString(_cursorIndexOfIngredientUnit);
        }
        _item.setCaption(_tmpIngredientUnit);
        final int _tmpBaseIngId;
        _tmpBaseIngId = _cursor.getInt(_cursorIndexOfBaseIngId);
        _item.setPosition(_tmpBaseIngId);
        final String _tmpBaseIngType;
        if (_cursor.isNull(_cursorIndexOfBaseIngType)) {
          _tmpBaseIngType = null;
        } else {
          _tmpBaseIngType = _cursor.getString(_cursorIndexOfBaseIngType);
        }
        _item.setAltText(_tmpBaseIngType);
        final String _tmpBaseIngSubType;
        if (_cursor.isNull(_cursorIndexOfBaseIngSubType)) {
          _tmpBaseIngSubType = null;
        } else {
          _tmpBaseIngSubType = _cursor.getString(_cursorIndexOfBaseIngSubType);
        }
        _item.setMediaType(_tmpBaseIngSubType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every ingredient row of one recipe, newest id first; an unknown recipeId gives an
   * empty list.
   */
  @Override
  public List<MediaItem> findRecordsForGroup(final int recipeId) {
    final String _sql = "SELECT * from shopping_list where recipeId = ? order by id desc";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 1);
    int _argIndex = 1;
    // The int recipeId goes into slot 1 as a long.
    _statement.bindLong(_argIndex, recipeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
      final int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
      final int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
      final int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
      final int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
      final int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
      final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaItem _item;
        _item = new MediaItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setWidth(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setHeight(_tmpRecipeId);
        final int _tmpIngredientId;
        _tmpIngredientId = _cursor.getInt(_cursorIndexOfIngredientId);
        _item.setDuration(_tmpIngredientId);
        final String _tmpRecipeName;
        if (_cursor.isNull(_cursorIndexOfRecipeName)) {
          _tmpRecipeName = null;
        } else {
          _tmpRecipeName = _cursor.getString(_cursorIndexOfRecipeName);
        }
        _item.setFileName(_tmpRecipeName);
        final String _tmpIngredientName;
        if (_cursor.isNull(_cursorIndexOfIngredientName)) {
          _tmpIngredientName = null;
        } else {
          _tmpIngredientName = _cursor.getString(_cursorIndexOfIngredientName);
        }
        _item.setThumbnailUrl(_tmpIngredientName);
        final String _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        }
        _item.setSourceUrl(_tmpQuantity);
        final int _tmpPurchased;
        _tmpPurchased = _cursor.getInt(_cursorIndexOfPurchased);
        _item.setSizeBytes(_tmpPurchased);
        final String _tmpIngredientUnit;
        if (_cursor.isNull(_cursorIndexOfIngredientUnit)) {
          _tmpIngredientUnit = null;
        } else {
          _tmpIngredientUnit = _cursor.getString(_cursorIndexOfIngredientUnit);
        }
        _item.setCaption(_tmpIngredientUnit);
        final int _tmpBaseIngId;
        _tmpBaseIngId = _cursor.getInt(_cursorIndexOfBaseIngId);
        _item.setPosition(_tmpBaseIngId);
        final String _tmpBaseIngType;
        if (_cursor.isNull(_cursorIndexOfBaseIngType)) {
          _tmpBaseIngType = null;
        } else {
          _tmpBaseIngType = _cursor.getString(_cursorIndexOfBaseIngType);
        }
        _item.setAltText(_tmpBaseIngType);
        final String _tmpBaseIngSubType;
        if (_cursor.isNull(_cursorIndexOfBaseIngSubType)) {
          _tmpBaseIngSubType = null;
        } else {
          _tmpBaseIngSubType = _cursor.getString(_cursorIndexOfBaseIngSubType);
        }
        _item.setMediaType(_tmpBaseIngSubType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows whose baseIngType equals name ignoring ASCII case, newest id first. A null
   * name binds SQL NULL, and an equality test against NULL is never true, so a null name always
   * yields an empty list.
   */
  @Override
  public List<MediaItem> findRecordsByName(final String name) {
    final String _sql = "SELECT * from shopping_list where baseIngType = ? collate nocase order by id desc";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
      final int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
      final int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
      final int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
      final int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
      final int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
      final int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
      final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaItem _item;
        _item = new MediaItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setWidth(_tmpId);
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        _item.setHeight(_tmpRecipeId);
        final int _tmpIngredientId;
        _tmpIngredientId = _cursor.getInt(_cursorIndexOfIngredientId);
        _item.setDuration(_tmpIngredientId);
        final String _tmpRecipeName;
        if (_cursor.isNull(_cursorIndexOfRecipeName)) {
          _tmpRecipeName = null;
        } else {
          _tmpRecipeName = _cursor.getString(_cursorIndexOfRecipeName);
        }
        _item.setFileName(_tmpRecipeName);
        final String _tmpIngredientName;
        if (_cursor.isNull(_cursorIndexOfIngredientName)) {
          _tmpIngredientName = null;
        } else {
          _tmpIngredientName = _cursor.getString(_cursorIndexOfIngredientName);
        }
        _item.setThumbnailUrl(_tmpIngredientName);
        final String _tmpQuantity;
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpQuantity = null;
        } else {
          _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        }
        _item.setSourceUrl(_tmpQuantity);
        final int _tmpPurchased;
        _tmpPurchased = _cursor.getInt(_cursorIndexOfPurchased);
        _item.setSizeBytes(_tmpPurchased);
        final String _tmpIngredientUnit;
        if (_cursor.isNull(_cursorIndexOfIngredientUnit)) {
          _tmpIngredientUnit = null;
        } else {
          _tmpIngredientUnit = _cursor.getString(_cursorIndexOfIngredientUnit);
        }
        _item.setCaption(_tmpIngredientUnit);
        final int _tmpBaseIngId;
        _tmpBaseIngId = _cursor.getInt(_cursorIndexOfBaseIngId);
        _item.setPosition(_tmpBaseIngId);
        final String _tmpBaseIngType;
        if (_cursor.isNull(_cursorIndexOfBaseIngType)) {
          _tmpBaseIngType = null;
        } else {
          _tmpBaseIngType = _cursor.getString(_cursorIndexOfBaseIngType);
        }
        _item.setAltText(_tmpBaseIngType);
        final String _tmpBaseIngSubType;
        if (_cursor.isNull(_cursorIndexOfBaseIngSubType)) {
          _tmpBaseIngSubType = null;
        } else {
          _tmpBaseIngSubType = _cursor.getString(_cursorIndexOfBaseIngSubType);
        }
        _item.setMediaType(_tmpBaseIngSubType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * count(distinct(recipeId)) under a filter on that same recipeId can only be 0 or 1. For
   * example, five rows with recipeId 7 give 1, and no rows give 0, so the result works as a
   * presence flag for the recipe.
   */
  @Override
  public int getValueById(final int id) {
    final String _sql = "SELECT count(distinct(recipeId)) from shopping_list where recipeId = ?";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns one row, so moveToFirst succeeds; the 0
      // fallback only matters if the cursor is empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists each recipeId found in the table once, in an order SQLite chooses; an empty table gives
   * an empty list.
   */
  @Override
  public List<Integer> getAllIndexes() {
    final String _sql = "SELECT distinct(recipeId) from shopping_list";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        // A NULL recipeId becomes a null element in the list, so callers that unbox the Integer
        // would throw on it.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getAllIndexes but for ingredientId: one entry per distinct value, NULL as null, and no
   * defined order.
   */
  @Override
  public List<Integer> getRecordIds() {
    final String _sql = "SELECT distinct(ingredientId) from shopping_list";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the purchased value of one row matching both keys, not a total. If several rows match,
   * only the first one the cursor returns counts. If none match, the result is 0, which callers
   * cannot tell apart from a stored 0.
   */
  @Override
  public int sumRange(final int groupId, final int entryId) {
    final String _sql = "SELECT purchased from shopping_list where recipeId = ? and ingredientId = ?";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows holding this recipeId and ingredientId pair; e.g. two duplicate rows for
   * recipe 3 and ingredient 9 give 2, and a missing pair gives 0.
   */
  @Override
  public int compareIds(final int groupId, final int entryId) {
    final String _sql = "SELECT count(*) from shopping_list where recipeId = ? and ingredientId = ?";
    final PooledStatement _statement = PooledStatement.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, entryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row whose recipeId equals entryId. The slot is bound before the transaction
   * opens, so a bind failure never leaves a transaction open.
   */
  @Override
  public void clearById(final int entryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entryId);
    // endTransaction() sits in finally, so it runs whether or not executeUpdateDelete() throws.
    // setTransactionSuccessful() is reached only after it returns normally. release is handed the
    // statement in the same finally on both paths.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearById.release(_stmt);
    }
  }

  /**
   * Deletes rows whose baseIngType equals label ignoring ASCII case. A null label binds NULL,
   * which matches no row, so the call commits an empty change.
   */
  @Override
  public void deleteRecordsByName(final String label) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecordsByName.acquire();
    int _argIndex = 1;
    if (label == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, label);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveRecordsByName.release(_stmt);
    }
  }

  /**
   * Sets purchased to amount on the rows matching groupId as recipeId and entryId as ingredientId.
   * For example, updateCounts(3, 9, 1) runs SET purchased = 1 WHERE recipeId = 3 AND ingredientId
   * = 9. Matching no row is not an error.
   */
  @Override
  public void updateCounts(final int groupId, final int entryId, final int amount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCounts.acquire();
    int _argIndex = 1;
    // amount goes first because the SET value precedes the WHERE slots in the SQL text.
    _stmt.bindLong(_argIndex, amount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCounts.release(_stmt);
    }
  }

  /**
   * Sets purchased to amount on every row with ingredientId equal to entryId, in all recipes at
   * once.
   */
  @Override
  public void setRange(final int entryId, final int amount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetRange.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, amount);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetRange.release(_stmt);
    }
  }

  /**
   * index is compared with ingredientId, not used as a list position; every row for that
   * ingredient is deleted.
   */
  @Override
  public void removeRecordAt(final int index) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveRecordAt.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, index);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveRecordAt.release(_stmt);
    }
  }

  /**
   * The parameter order differs from the slot order. altLabel goes to baseIngType, subLabel to
   * baseIngSubType, groupId to baseIngId, and entryId selects rows by ingredientId. For example,
   * setDetails(9, 4, "Dairy", "Milk") writes those values on every row with ingredientId 9.
   */
  @Override
  public void setDetails(final int entryId, final int groupId, final String altLabel,
      final String subLabel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDetails.acquire();
    int _argIndex = 1;
    if (altLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, altLabel);
    }
    _argIndex = 2;
    if (subLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subLabel);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDetails.release(_stmt);
    }
  }

  /**
   * Adds no row; it updates the existing rows whose ingredientName equals label. groupId becomes
   * their ingredientId, altLabel their baseIngType, subLabel their baseIngSubType and entryId
   * their baseIngId. A null label matches nothing, and a name with no rows changes nothing.
   */
  @Override
  public void insertRecord(final String label, final int groupId, final int entryId,
      final String altLabel, final String subLabel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertRecord.acquire();
    int _argIndex = 1;
    // Slot 1 receives groupId because ingredientId is the first column in the SET list.
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    if (altLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, altLabel);
    }
    _argIndex = 3;
    if (subLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subLabel);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, entryId);
    _argIndex = 5;
    // label is bound last, in slot 5, because it feeds the WHERE clause that follows all four SET
    // slots.
    if (label == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, label);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertRecord.release(_stmt);
    }
  }

  /**
   * Writes altLabel and subLabel to every row whose baseIngType counts as empty under the rule in
   * its SQL. Rows that already have a type are left alone, so calling it twice with different
   * values keeps the first values.
   */
  @Override
  public void linkNames(final String altLabel, final String subLabel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLinkNames.acquire();
    int _argIndex = 1;
    if (altLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, altLabel);
    }
    _argIndex = 2;
    if (subLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subLabel);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLinkNames.release(_stmt);
    }
  }

  /**
   * Sets recipeName to newLabel on every row with recipeId equal to groupId; a null newLabel
   * stores NULL.
   */
  @Override
  public void setTitleById(final int groupId, final String newLabel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetTitleById.acquire();
    int _argIndex = 1;
    if (newLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newLabel);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, groupId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetTitleById.release(_stmt);
    }
  }

  /**
   * Sets ingredientName to newLabel on every row with ingredientId equal to entryId, whatever
   * recipe they belong to.
   */
  @Override
  public void setLabelById(final int entryId, final String newLabel) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLabelById.acquire();
    int _argIndex = 1;
    if (newLabel == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newLabel);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetLabelById.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose recipeId is groupId and whose ingredientId is entryId; no id values are
   * exchanged or rewritten.
   */
  @Override
  public void swapIds(final int groupId, final int entryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSwapIds.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, entryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSwapIds.release(_stmt);
    }
  }

  /**
   * Returns the shared, immutable empty list from Collections, so adding to the result throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }
}
