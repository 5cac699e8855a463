/*
 * Maps scanned documents and their digitized text pages between model objects and two SQLite
 * tables, document_table and digitized_page, through Room. Writes go through six adapters built
 * once in the constructor, each pairing one SQL statement with a bind method, and each write runs
 * inside a transaction on Room's coroutine executor. Reads run a SELECT on document_table and
 * collect the distinct document ids in a first pass over the cursor. They then load the pages for
 * all those ids with one IN query in the private relation fetcher, and walk the cursor a second
 * time to build one DocumentWithDigitizedPages per row. Every method works through the single
 * RoomDatabase held in __db; of the query methods only searchDocumentsByName blocks its caller,
 * and the others are suspend calls completed through a Continuation.
 */
package org.bravevel.scanner.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.bravevel.scanner.database.TypeConverter;
import org.bravevel.scanner.database.models.DigitizedDocumentPage;
import org.bravevel.scanner.database.models.ScannedDocument;
import org.bravevel.scanner.models.DocumentWithDigitizedPages;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScannedDocumentDao_Impl implements ScannedDocumentDao {
  // The database every method goes through: it supplies transactions, the coroutine executor and
  // the statements the adapters below bind into. All six adapters are tied to it in the
  // constructor.
  private final RoomDatabase __db;

  // Inserts one document row; insertDocument uses it because it needs the new row id back.
  private final EntityInsertionAdapter<ScannedDocument> __insertionAdapterOfScannedDocument;

  // Inserts page rows for insertDigitizedPages, which hands it a whole list at once.
  private final EntityInsertionAdapter<DigitizedDocumentPage> __insertionAdapterOfDigitizedDocumentPage;

  // Deletes a page row matched on page_id alone; no other field of the page object is read.
  private final EntityDeletionOrUpdateAdapter<DigitizedDocumentPage> __deletionAdapterOfDigitizedDocumentPage;

  // Deletes a document row matched on document_id alone.
  private final EntityDeletionOrUpdateAdapter<ScannedDocument> __deletionAdapterOfScannedDocument;

  // Rewrites every column of the document row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<ScannedDocument> __updateAdapterOfScannedDocument;

  // Rewrites every column of the page row whose page_id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<DigitizedDocumentPage> __updateAdapterOfDigitizedDocumentPage;

  // Builds all six adapters against the given database; nothing is read or written here, and each
  // statement is used only when a DAO method calls its adapter.
  public ScannedDocumentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannedDocument = new EntityInsertionAdapter<ScannedDocument>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new document with id 0 lets SQLite assign
        // the key, while any other id is inserted as given. OR ABORT makes a constraint clash,
        // such as an id that already exists, fail the statement with an exception instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `document_table` (`document_id`,`documentName`,`imagePaths`,`isDigitized`,`isTemp`,`savedTimeMillisec`,`saveFileType`,`pdfPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScannedDocument entity) {
        // Bind positions follow the column list in the query, from 1 for the id to 8 for pdfPath;
        // adding or reordering columns there means renumbering every bind below.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getDocumentName());
        // imagePaths is a list in the model but one string in the table; TypeConverter.toString
        // makes the string, and fromString in the read methods turns it back into a list.
        final String _tmp = TypeConverter.INSTANCE.toString(entity.getImagePaths());
        statement.bindString(3, _tmp);
        // Booleans are stored as 1 or 0; the read methods treat any nonzero value as true.
        final int _tmp_1 = entity.isDigitized() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isTemp() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        statement.bindLong(6, entity.getSavedTimeMillisec());
        statement.bindLong(7, entity.getSaveFileType());
        // pdfPath is the one nullable document column: a null path is stored as SQL NULL, not as a
        // string, and the readers test isNull before calling getString.
        if (entity.getPdfPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPdfPath());
        }
      }
    };
    this.__insertionAdapterOfDigitizedDocumentPage = new EntityInsertionAdapter<DigitizedDocumentPage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `index` is quoted because INDEX is an SQL keyword; the same nullif(?, 0) rule as for
        // documents lets SQLite pick page_id when the page's id is 0.
        return "INSERT OR ABORT INTO `digitized_page` (`page_id`,`parent_document_id`,`content`,`index`,`saveFileType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DigitizedDocumentPage entity) {
        statement.bindLong(1, entity.getId());
        // getDocumentID fills parent_document_id, the column the relation fetcher groups pages by;
        // a page whose parent id matches no document row never shows up in any read result here.
        statement.bindLong(2, entity.getDocumentID());
        statement.bindString(3, entity.getContent());
        statement.bindLong(4, entity.getIndex());
        statement.bindLong(5, entity.getSaveFileType());
      }
    };
    this.__deletionAdapterOfDigitizedDocumentPage = new EntityDeletionOrUpdateAdapter<DigitizedDocumentPage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only page_id is bound, so any page object carrying the right id removes that row; when
        // no row has the id nothing is deleted and no error is raised.
        return "DELETE FROM `digitized_page` WHERE `page_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DigitizedDocumentPage entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfScannedDocument = new EntityDeletionOrUpdateAdapter<ScannedDocument>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same shape as the page deletion: only the id is bound, and an id with no row deletes
        // nothing.
        return "DELETE FROM `document_table` WHERE `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScannedDocument entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfScannedDocument = new EntityDeletionOrUpdateAdapter<ScannedDocument>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id appears in SET and in WHERE with the same value, so an update can change every
        // other column but never moves a row to another id; a document whose id has no row updates
        // nothing.
        return "UPDATE OR ABORT `document_table` SET `document_id` = ?,`documentName` = ?,`imagePaths` = ?,`isDigitized` = ?,`isTemp` = ?,`savedTimeMillisec` = ?,`saveFileType` = ?,`pdfPath` = ? WHERE `document_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ScannedDocument entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getDocumentName());
        final String _tmp = TypeConverter.INSTANCE.toString(entity.getImagePaths());
        statement.bindString(3, _tmp);
        final int _tmp_1 = entity.isDigitized() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.isTemp() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        statement.bindLong(6, entity.getSavedTimeMillisec());
        statement.bindLong(7, entity.getSaveFileType());
        if (entity.getPdfPath() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPdfPath());
        }
        // Parameter 9 is the id in the WHERE clause, bound with the same value as parameter 1.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__updateAdapterOfDigitizedDocumentPage = new EntityDeletionOrUpdateAdapter<DigitizedDocumentPage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same shape as the document update: page_id is set to itself, while parent_document_id
        // may change, which moves the page under another document.
        return "UPDATE OR ABORT `digitized_page` SET `page_id` = ?,`parent_document_id` = ?,`content` = ?,`index` = ?,`saveFileType` = ? WHERE `page_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DigitizedDocumentPage entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getDocumentID());
        statement.bindString(3, entity.getContent());
        statement.bindLong(4, entity.getIndex());
        statement.bindLong(5, entity.getSaveFileType());
        // Parameter 6 binds the page_id of the WHERE clause.
        statement.bindLong(6, entity.getId());
      }
    };
  }

  // Called as a Kotlin suspend function: the Continuation belongs to the caller's coroutine and
  // receives the row id of the inserted document. Passing true runs the Callable inside a write
  // transaction on Room's executor, not on the caller's thread.
  @Override
  public Object insertDocument(final ScannedDocument document,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Begin, mark successful, end in finally: if the insert throws, setTransactionSuccessful
        // is skipped, endTransaction rolls the insert back, and the exception reaches the caller's
        // coroutine.
        __db.beginTransaction();
        try {
          // insertAndReturnId gives back the row id SQLite reports for the new row, which is the
          // key SQLite assigned when the document's id was 0 and the given id otherwise.
          final Long _result = __insertionAdapterOfScannedDocument.insertAndReturnId(document);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list in one transaction: if any page fails, for example on a page_id that
  // already exists, none of the pages from this call are kept. An empty list commits an empty
  // transaction and inserts nothing.
  @Override
  public Object insertDigitizedPages(final List<DigitizedDocumentPage> pages,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDigitizedDocumentPage.insert(pages);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin Unit value the suspend function resumes with on success.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes one page in its own write transaction; the count of removed rows is not passed on, so
  // deleting an absent page looks the same to the caller as a real delete.
  @Override
  public Object deleteDigitizedPage(final DigitizedDocumentPage page,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDigitizedDocumentPage.handle(page);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes one document row by id in its own write transaction, through
  // __deletionAdapterOfScannedDocument, and resumes with Unit.
  @Override
  public Object deleteDocument(final ScannedDocument document,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfScannedDocument.handle(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes every field of document over the row with the same id in one transaction, so fields the
  // caller did not change are written back as they stand in the object.
  @Override
  public Object updateDocument(final ScannedDocument document,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfScannedDocument.handle(document);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Page counterpart of updateDocument: the stored parent id, content, index and saveFileType of
  // that page_id are replaced by the object's values.
  @Override
  public Object updateDigitizePage(final DigitizedDocumentPage page,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfDigitizedDocumentPage.handle(page);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // NOCASE in SQLite folds only ASCII letters, so "Report" matches "REPORT" while accented letters
  // must match exactly. The name is compared whole with =, so no wildcard in documentName has any
  // special meaning.
  @Override
  public Object getDocumentByExactTitle(final String documentName,
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    // Only non-temp documents match. The result is a list because several documents may share a
    // name, or names differing only in letter case. It is empty, never null, when there are no
    // matches.
    final String _sql = "SELECT * FROM document_table WHERE documentName = ? COLLATE NOCASE AND isTemp = 0";
    // acquire hands out a statement sized for one argument; it is paired with the release in the
    // finally block of the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentName);
    // The CancellationSignal lets Room abort this read when the calling coroutine is cancelled;
    // false means the read opens no transaction, unlike the writes above.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        // The third argument true lets DBUtil copy the cursor into memory before it is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Columns are looked up by name because SELECT * does not fix their order;
          // getColumnIndexOrThrow throws when a name is absent, so a renamed column that is not
          // renamed here fails at the first read.
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          // First pass: one empty list per distinct document id. Collecting every id before
          // building objects lets one query fetch the pages of all rows instead of one query per
          // document.
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            // containsKey keeps the list already stored if an id comes back twice, so both rows
            // would share one list.
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          // Rewinds to before the first row so the second loop's moveToNext starts at row 0 again;
          // without it that loop would see no rows and the method would return an empty list.
          _cursor.moveToPosition(-1);
          // Fills each list in the map with that document's pages; an id with no pages keeps its
          // empty list.
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          // Sized to the row count, since each row adds exactly one element.
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            // fromString rebuilds the list from the single string stored by toString when the row
            // was inserted or updated.
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            // Here this is always false, since the WHERE clause keeps only rows with isTemp = 0.
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            // Argument order must match ScannedDocument's constructor: id, name, image paths,
            // digitized flag, temp flag, save time, file type, pdf path.
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            // Every row's id went into the map in the first pass, so get returns a list, never
            // null. Example: rows with ids 5 and 9 and pages only under 9 give document 5 an empty
            // list and document 9 its pages.
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even when building the objects throws
          // partway.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a list of at most one element because of LIMIT 1; an unknown id gives an empty list.
  // Unlike the other list reads it has no isTemp filter, so temporary documents are found too.
  @Override
  public Object getDocumentById(final long id,
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE document_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        // Same cursor handling and two-pass relation loading as getDocumentByExactTitle.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          // With LIMIT 1 the map ends with at most one key, so the page query built by the fetcher
          // has at most one placeholder.
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            // Unlike the filtered reads, this flag can be true here, since any document row
            // matches by id.
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking, not suspend: it runs on the calling thread and returns the list directly. searchTerm
  // is used as the LIKE pattern as given, with no added wildcards, so "inv" alone matches only a
  // name or page content equal to "inv" ignoring ASCII case, while "%inv%" matches it anywhere.
  @Override
  public List<DocumentWithDigitizedPages> searchDocumentsByName(final String searchTerm) {
    // document_id is not a digitized_page column, so inside the subquery it refers to the outer
    // document row and counts only that document's pages. ORDER BY puts rows whose name equals
    // searchTerm exactly, compared with =, ahead of all others, then sorts each group by name.
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 AND (documentName LIKE ? OR (SELECT COUNT(*) FROM digitized_page WHERE document_id = parent_document_id AND content LIKE ?) > 0) ORDER BY CASE WHEN documentName = ? THEN 0 ELSE 1 END, documentName";
    // Three placeholders, all bound to the same searchTerm: the name LIKE, the page content LIKE
    // and the exact-name test in ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindString(_argIndex, searchTerm);
    _argIndex = 2;
    _statement.bindString(_argIndex, searchTerm);
    _argIndex = 3;
    _statement.bindString(_argIndex, searchTerm);
    // Room's check against running this blocking query from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // Same cursor reading as the suspend reads, but on the caller's thread and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
      final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
      final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
      final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
      final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
      final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
      // The pages of every matched document are loaded with one IN query, so a document found
      // through one page's content still carries all of its pages, not only the matching ones.
      final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
        if (!_collectionRelation.containsKey(_tmpKey)) {
          _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
        }
      }
      _cursor.moveToPosition(-1);
      __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
      final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScannedDocument _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        final List<String> _tmpImagePaths;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfImagePaths);
        _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
        final boolean _tmpIsDigitized;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
        _tmpIsDigitized = _tmp_1 != 0;
        final boolean _tmpIsTemp;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
        // Always false here, because the WHERE clause requires isTemp = 0.
        _tmpIsTemp = _tmp_2 != 0;
        final long _tmpSavedTimeMillisec;
        _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
        final int _tmpSaveFileType;
        _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
        final String _tmpPdfPath;
        if (_cursor.isNull(_cursorIndexOfPdfPath)) {
          _tmpPdfPath = null;
        } else {
          _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
        }
        _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
        final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
        final long _tmpKey_1;
        _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
        // The list order is the order ORDER BY produced above, so exact name matches stay first in
        // the result.
        _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
        _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Non-temp documents, newest savedTimeMillisec first; rows with equal times have no second sort
  // key, so their relative order is whatever SQLite returns.
  @Override
  public Object getAllDocumentsSortedByNewest(
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 ORDER BY savedTimeMillisec DESC";
    // Zero arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          // Every document in the table that is not temp becomes a key here, so a large library
          // can hold more ids than one statement may bind; the fetcher then splits the page query
          // into chunks.
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          // Row count and result size match, one DocumentWithDigitizedPages per document row, in
          // savedTimeMillisec order.
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Mirror of the newest-first read with ascending savedTimeMillisec; documents saved in the same
  // millisecond have no defined order among themselves.
  @Override
  public Object getAllDocumentsSortedByOldest(
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 ORDER BY savedTimeMillisec ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          // The rewind must come before the fetch's results are paired with rows below, as in the
          // other reads.
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Orders non-temp documents by the imagePaths column in descending order; that column holds the
  // text TypeConverter.toString produced, so the order is the one SQLite gives that text under its
  // default BINARY collation.
  @Override
  public Object getAllDocumentsSortedByBiggestBatch(
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 ORDER BY imagePaths DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            // The list handed to the model is rebuilt from the same stored text the ORDER BY
            // compared.
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Ascending counterpart of getAllDocumentsSortedByBiggestBatch, ordering on the same stored
  // imagePaths text.
  @Override
  public Object getAllDocumentsSortedBySmallestBatch(
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 ORDER BY imagePaths ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            // As in every read, a row whose stored imagePaths text fromString cannot parse stops
            // the whole list from being returned, since the exception leaves call.
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Sorted by documentName under SQLite's default BINARY collation, which compares bytes, so
  // uppercase sorts before lowercase: "Zebra" comes before "apple". No NOCASE is applied here,
  // unlike getDocumentByExactTitle.
  @Override
  public Object getAllDocumentsSortedByAtoZ(
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 ORDER BY documentName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            // Names come back as stored, with their case intact, in the byte order chosen above.
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reverse of the A-to-Z read under the same byte-wise comparison, so "apple" comes before
  // "Zebra".
  @Override
  public Object getAllDocumentsSortedByZtoA(
      final Continuation<? super List<DocumentWithDigitizedPages>> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 0 ORDER BY documentName DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentWithDigitizedPages>>() {
      @Override
      @NonNull
      public List<DocumentWithDigitizedPages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
          final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
          final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
          final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
          final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
          final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
          final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
            if (!_collectionRelation.containsKey(_tmpKey)) {
              _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
          final List<DocumentWithDigitizedPages> _result = new ArrayList<DocumentWithDigitizedPages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ScannedDocument _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final List<String> _tmpImagePaths;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfImagePaths);
            _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
            final boolean _tmpIsDigitized;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
            _tmpIsDigitized = _tmp_1 != 0;
            final boolean _tmpIsTemp;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
            _tmpIsTemp = _tmp_2 != 0;
            final long _tmpSavedTimeMillisec;
            _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
            final int _tmpSaveFileType;
            _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
            final String _tmpPdfPath;
            if (_cursor.isNull(_cursorIndexOfPdfPath)) {
              _tmpPdfPath = null;
            } else {
              _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
            }
            _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
            final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
            _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
            _result.add(new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the document row with the highest document_id, temp or not, with its pages, or null
  // when the table is empty. The order is by id, not by savedTimeMillisec.
  @Override
  public Object findLastAddedDocumentWithPages(
      final Continuation<? super DocumentWithDigitizedPages> $completion) {
    final String _sql = "SELECT * FROM document_table ORDER BY document_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // true: unlike the list reads, the document query and the page query run inside one
    // transaction, so a write cannot land between them and leave the pages out of step with the
    // document.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<DocumentWithDigitizedPages>() {
      @Override
      @Nullable
      public DocumentWithDigitizedPages call() throws Exception {
        __db.beginTransaction();
        try {
          final DocumentWithDigitizedPages _result;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
            final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
            final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
            final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
            final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
            final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
            final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
            final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
            final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
              if (!_collectionRelation.containsKey(_tmpKey)) {
                _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
            // moveToFirst is false when the cursor has no rows, which gives the null result; the
            // fetch above then received an empty map and returned at once.
            if (_cursor.moveToFirst()) {
              final ScannedDocument _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
              final String _tmpDocumentName;
              _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
              final List<String> _tmpImagePaths;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfImagePaths);
              _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
              final boolean _tmpIsDigitized;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
              _tmpIsDigitized = _tmp_1 != 0;
              final boolean _tmpIsTemp;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
              _tmpIsTemp = _tmp_2 != 0;
              final long _tmpSavedTimeMillisec;
              _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
              final int _tmpSaveFileType;
              _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
              final String _tmpPdfPath;
              if (_cursor.isNull(_cursorIndexOfPdfPath)) {
                _tmpPdfPath = null;
              } else {
                _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
              }
              _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
              final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
              _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
              _result = new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection);
            } else {
              _result = null;
            }
            // Marking the read-only transaction successful lets endTransaction commit it rather
            // than roll it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same flow as findLastAddedDocumentWithPages but only over rows with isTemp = 1, so it returns
  // the temporary document with the highest id, or null when there is none.
  @Override
  public Object findLastTempDocument(final Continuation<? super DocumentWithDigitizedPages> $completion) {
    final String _sql = "SELECT * FROM document_table WHERE isTemp = 1 ORDER BY document_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A transaction again, so the document and its pages come from one consistent state of the two
    // tables.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<DocumentWithDigitizedPages>() {
      @Override
      @Nullable
      public DocumentWithDigitizedPages call() throws Exception {
        __db.beginTransaction();
        try {
          final DocumentWithDigitizedPages _result;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "document_id");
            final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
            final int _cursorIndexOfImagePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePaths");
            final int _cursorIndexOfIsDigitized = CursorUtil.getColumnIndexOrThrow(_cursor, "isDigitized");
            final int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
            final int _cursorIndexOfSavedTimeMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTimeMillisec");
            final int _cursorIndexOfSaveFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "saveFileType");
            final int _cursorIndexOfPdfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfPath");
            final LongSparseArray<ArrayList<DigitizedDocumentPage>> _collectionRelation = new LongSparseArray<ArrayList<DigitizedDocumentPage>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId);
              if (!_collectionRelation.containsKey(_tmpKey)) {
                _collectionRelation.put(_tmpKey, new ArrayList<DigitizedDocumentPage>());
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(_collectionRelation);
            // Only the first row is mapped; with LIMIT 1 there is no other.
            if (_cursor.moveToFirst()) {
              final ScannedDocument _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfDocumentId);
              final String _tmpDocumentName;
              _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
              final List<String> _tmpImagePaths;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfImagePaths);
              _tmpImagePaths = TypeConverter.INSTANCE.fromString(_tmp);
              final boolean _tmpIsDigitized;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsDigitized);
              _tmpIsDigitized = _tmp_1 != 0;
              final boolean _tmpIsTemp;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsTemp);
              // Always true here, since the query keeps only rows with isTemp = 1.
              _tmpIsTemp = _tmp_2 != 0;
              final long _tmpSavedTimeMillisec;
              _tmpSavedTimeMillisec = _cursor.getLong(_cursorIndexOfSavedTimeMillisec);
              final int _tmpSaveFileType;
              _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
              final String _tmpPdfPath;
              if (_cursor.isNull(_cursorIndexOfPdfPath)) {
                _tmpPdfPath = null;
              } else {
                _tmpPdfPath = _cursor.getString(_cursorIndexOfPdfPath);
              }
              _item = new ScannedDocument(_tmpId,_tmpDocumentName,_tmpImagePaths,_tmpIsDigitized,_tmpIsTemp,_tmpSavedTimeMillisec,_tmpSaveFileType,_tmpPdfPath);
              final ArrayList<DigitizedDocumentPage> _tmpDigitizedPagesCollection;
              final long _tmpKey_1;
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId);
              _tmpDigitizedPagesCollection = _collectionRelation.get(_tmpKey_1);
              _result = new DocumentWithDigitizedPages(_item,_tmpDigitizedPagesCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Lists the converter classes that must be supplied to Room for this DAO; it is empty because
  // TypeConverter is reached through its INSTANCE field in the code above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Loads every digitized_page row whose parent_document_id is a key of _map and appends it to
  // that key's list, in place. Callers create an empty list for each key first, so afterwards each
  // list holds that document's pages in the order the IN query returns them, which has no ORDER
  // BY.
  private void __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(
      @NonNull final LongSparseArray<ArrayList<DigitizedDocumentPage>> _map) {
    // No keys means no document rows were read, so there are no pages to load.
    if (_map.isEmpty()) {
      return;
    }
    // Too many keys for one statement: fetch the relation in chunks.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks of at most MAX_BIND_PARAMETER_CNT and calls this method on
      // each chunk, which then takes the single-query path below; with a limit of 999, 2,500
      // documents give chunks of 999, 999 and 502.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> {
        __fetchRelationshipdigitizedPageAsorgBravevelScannerDatabaseModelsDigitizedDocumentPage(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // The statement text is built at run time because the number of placeholders equals the number
    // of keys: three keys give "... IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `page_id`,`parent_document_id`,`content`,`index`,`saveFileType` FROM `digitized_page` WHERE `parent_document_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No parameters come before the IN list, so the argument count is just the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // keyAt walks the sparse array by position, binding keys to placeholders 1 to n in that same
    // order.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // false: this cursor is read once, straight through, without being copied.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing; then every list stays as it was and the
      // method returns, with the finally block still closing the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_document_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions work because the SELECT above names its five columns explicitly;
      // reordering that column list means changing these indexes too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDocumentID = 1;
      final int _cursorIndexOfContent = 2;
      final int _cursorIndexOfIndex = 3;
      final int _cursorIndexOfSaveFileType = 4;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Looks up the list for this page's parent; a row whose parent id is not a key of _map is
        // skipped.
        final ArrayList<DigitizedDocumentPage> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DigitizedDocumentPage _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpDocumentID;
          _tmpDocumentID = _cursor.getLong(_cursorIndexOfDocumentID);
          final String _tmpContent;
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
          final int _tmpIndex;
          _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
          final int _tmpSaveFileType;
          _tmpSaveFileType = _cursor.getInt(_cursorIndexOfSaveFileType);
          // Argument order: page id, parent document id, content, index, file type, matching the
          // SELECT column order.
          _item_1 = new DigitizedDocumentPage(_tmpId,_tmpDocumentID,_tmpContent,_tmpIndex,_tmpSaveFileType);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor whether the loop finishes, returns early or throws.
      _cursor.close();
    }
  }
}
