/*
 * Reads a whole SQL script from the app assets into memory and decodes it as UTF-8 before running
 * it against the given database.
 */
package galtevio.vitraag.databaselayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbUtils {

	// Runs each ';'-separated statement of an asset script in one transaction
	public static void executeSqlScript(Context context, SQLiteDatabase db, String assetName) throws IOException {
		InputStream stream = context.getAssets().open(assetName);
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = stream.read(buffer)) != -1) {
			script.write(buffer, 0, count);
		}
		stream.close();

		db.beginTransaction();
		try {
			// The split is purely textual, so no statement may contain ';' itself, for example
			// inside a string literal.
			for (String statement : script.toString("UTF-8").split(";")) {
				String sql = statement.trim();
				if (sql.length() > 0) {
					db.execSQL(sql);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// Ending without setTransactionSuccessful, as when execSQL throws, rolls back every
			// statement already run.
			db.endTransaction();
		}
	}
}
