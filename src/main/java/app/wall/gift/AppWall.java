package app.wall.gift;

import app.wall.gift.cache.GiftDispatcher;

/**
 * The gift wall's entry point: its data source (gifts from the database and the gift server).
 */
public class AppWall {
    private static AppWall instance;
    private GiftDataSource dataSource;

    public static synchronized AppWall getInstance() {
        if (instance == null) {
            instance = new AppWall();
        }
        return instance;
    }

    /**
     * Enables the data source, so the gifts load from the database and then from the server.
     * Calling it again changes nothing. The app's other gift start-up (AppInstalledListener as
     * an AppContext activity listener) is registered here too.
     */
    public synchronized void init() {
        getDataSource().setEnabled(true);
    }

    /** The data source, created (still disabled, so it answers with no gifts) on first use. */
    public synchronized GiftDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new GiftDataSource(new GiftDispatcher());
        }
        return dataSource;
    }
}
