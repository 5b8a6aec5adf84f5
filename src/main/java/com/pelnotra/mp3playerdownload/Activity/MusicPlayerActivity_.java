package com.pelnotra.mp3playerdownload.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.marcinmoskala.arcseekbar.ProgressListener;
import com.pelnotra.mp3playerdownload.Adapter.DrawerAdapter;
import com.pelnotra.mp3playerdownload.Adapter.SongDetailAdapter;
import com.pelnotra.mp3playerdownload.Adapter.SongsFragmentPagerAdapter;
import com.pelnotra.mp3playerdownload.Adapter.SongsPagerAdapter;
import com.pelnotra.mp3playerdownload.Fragments.SongsFragment;
import com.pelnotra.mp3playerdownload.Object.Album;
import com.pelnotra.mp3playerdownload.Object.Constant;
import com.pelnotra.mp3playerdownload.Object.Controls;
import com.pelnotra.mp3playerdownload.Object.DrawerItems;
import com.pelnotra.mp3playerdownload.Object.Functions;
import com.pelnotra.mp3playerdownload.Object.PlayerConstants;
import com.pelnotra.mp3playerdownload.Object.Song_Detail;
import com.pelnotra.mp3playerdownload.Object.UtilFunctions;
import com.pelnotra.mp3playerdownload.Object.Utils;
import com.pelnotra.mp3playerdownload.R;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.CheckMusicIntentReceiver;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.CustomNotification;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.PhonecallReceiver;
import com.pelnotra.mp3playerdownload.ServiceBroadcast.SongService;
import com.pelnotra.mp3playerdownload.Util.AddPlaylistPreferences;
import com.pelnotra.mp3playerdownload.Util.FavoritesPreferences;
import com.pelnotra.mp3playerdownload.Util.themeUtils;
import com.pelnotra.mp3playerdownload.gcm.ConnectionDetector;
import com.pelnotra.mp3playerdownload.gcm.GlobalClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements Runnable so that new Thread(this) runs the progress loop in run(). Most views are
 * static fields so that static helpers such as updateUI and changeSlidePanelButton can be called
 * without an instance. Those fields stay null until setView binds them.
 */
public class MusicPlayerActivity_ extends AppCompatActivity implements Runnable {

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * After initialize this refers to the same list object as PlayerConstants.SONGS_LIST, sorted
     * in place by title, so indexes into either one agree.
     */
    public static ArrayList<Song_Detail> song_details = new ArrayList<>();
    public static ArrayList<Album> album_details = new ArrayList<>();
    public static ArrayList<Album> artists_details = new ArrayList<>();
    /**
     * Both are set in init and read by code that needs a Context without an instance, such as the
     * favorites delete dialog, ShowThemeDialog and ColorAdapter, so those paths depend on init
     * having run.
     */
    public static Activity activity;
    /**
     * The mini player bar. onResume shows it only while SongService is running, and
     * playAndStopSong and both play and pause handlers make it visible.
     */
    public static LinearLayout linearLayoutPlay;
    private static ImageView imageViewSongThumb;
    private static ImageView imageViewCurrentPlay;
    private static ImageView imageViewCurrentPause;
    public static TextView textViewSongName;
    public static TextView textViewArtistName;
    public static ImageView menu;
    public static ImageView back;
    public static Context context;
    public static SeekBar seekBarPlaySong;
    public static TextView song_artist;
    public static TextView song_name;
    public static ImageView Album_image;
    public static ImageView Shuffle_fill;
    public static ImageView Shuffle;
    public static ImageView Repeat_fill;
    public static ImageView Repeat;
    public static ImageView Previous;
    public static ImageView Next;
    public static ImageView Play;
    public static ImageView Pause;
    public static ArcSeekBar seekBar;
    public static TextView textBufferDuration;
    public static TextView textDuration;
    /**
     * Compares titles ignoring case, so "apple" sorts before "Banana". initialize uses it to sort
     * SONGS_LIST in place, which is why SONG_NUMBER values always index the title-sorted order.
     */
    public static Comparator<Song_Detail> StringAscComparator = new Comparator<Song_Detail>() {
        @Override
        public int compare(Song_Detail o1, Song_Detail o2) {
            return (o1.title.compareToIgnoreCase(o2.title));
        }
    };
    public static TextView songname;
    public static TextView songartist;
    private static int columnWidth = 110;
    private static int innercolumnWidth = 100;
    public static ImageView album_image;
    ImageView imageViewFavorite;
    ImageView imageViewAddPlayList;
    ImageView imageViewDelete;
    ImageView imageViewShare;
    RelativeLayout linearLayoutPlayingSong;
    ImageView imageViewBack;
    /**
     * Set by DrawerItemClickListener and consumed in onDrawerClosed, so the chosen screen switches
     * only after the drawer has finished closing.
     */
    boolean mNavigationItemClicked;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    private TypedArray mDrawerIcons;
    SearchView searchView;
    public ArrayList<Song_Detail> favoritesList;
    public ArrayList<Song_Detail> AddPlayList;
    SongDetailAdapter songDetailAdapterFavorites;
    SongDetailAdapter songDetailAdapterAddPlylist;
    FavoritesPreferences favoritesPreferences;
    AddPlaylistPreferences addPlaylistPreferences;
    /**
     * Written by both isSongFavorites and isSongAlreadyExistsPlayList. The favorite toggle removes
     * at this index right after isSongFavorites sets it, so no playlist check may run between the
     * two.
     */
    int intRemovePosition;
    AlertDialog alertFavorite;
    AlertDialog alertAddPlaylist;
    SongsFragmentPagerAdapter pAdapter;
    int intLastPos = 0;
    CustomNotification customNotification;
    /**
     * Armed for 3000 ms by the first back press on the main list when the rating preference says
     * so; a second press inside that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * True while the full now-playing panel (linearLayoutPlayingSong) is shown. Back and drawer
     * navigation close that panel first.
     */
    boolean isPlayLayoutVisible = false;
    Gson gson = new Gson();
    AlertDialog.Builder builderFavorite;
    AlertDialog.Builder builderTheme;
    AlertDialog.Builder builderAddPlaylist;
    ConnectionDetector cd;
    Handler handler;
    ScheduledExecutorService myScheduledExecutorService;
    /**
     * The poller thread that is currently running run(). It is static and volatile so every
     * instance and thread sees the latest one, and each new run() interrupts the previous poller
     * before it replaces it here.
     */
    private static volatile Thread progressThread;
    private ArrayList<DrawerItems> drawerItems;
    DrawerAdapter mDrawerAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private String[] mDrawerTitles;
    LinearLayout ll_header_container;
    private TypedArray colorArray;
    private RatingPrefrence ratingPrefrence;
    private ImageView imageViewFavoriteBack;
    private LinearLayout linearLayoutFavoriteList;
    ListView listViewFavorites;
    /**
     * Tab icons in tab order. setupTabIcons reads all four, so the pager must provide at least
     * four tabs.
     */
    private int[] imageResId = {
            R.drawable.ic_tab_songs_selected,
            R.drawable.ic_tab_albums_selected,
            R.drawable.ic_tab_artists_selected,
            R.drawable.ic_tab_playlists_selected,
    };
    int mPosition;
    LinearLayout ll_options;
    public LinearLayout linearLayoutNoSong;
    private TextView tvTitleText;
    private TextView textViewFavorite;
    /**
     * True while the favorites or playlist panel from drawer items 5 and 6 is shown. Back and
     * drawer navigation to a tab hide it.
     */
    private boolean linearLayoutFavoriteListBool = false;
    List<Integer> colorList = new ArrayList<>();
    Boolean isInternetPresent = false;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL on the arc seek bar.
     * The progress listener seeks only while it is set, so setProgress calls made by the poller
     * move the bar without seeking.
     */
    private boolean fromUser = false;
    /**
     * Exactly one of these three is set by changePagerAdapterForAlbum when a single album, artist
     * or folder list replaces the tabs. onBackPressed checks them in this order to pick which tab
     * to reselect.
     */
    boolean isAlbumSongsAreShown = false;
    boolean isArtistSongsAreShown = false;
    boolean isFolderSongsAreShown = false;

    /**
     * When no view has focus, getCurrentFocus returns null and the resulting exception is only
     * printed, so nothing is hidden.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //change button which show on screen
    public static void changeButton() {

        // Only delegates, so both names refresh the same play, pause, repeat and shuffle icons.
        changeSlidePanelButton();

    }

    public static void changeSlidePanelButton() {
        try {
            // Each pair of icons is driven by one flag from PlayerConstants, so the full player
            // and the mini bar always show the same play or pause state. Neither view of a pair is
            // ever left visible together with the other.
            if (PlayerConstants.SONG_PAUSED) {
                Pause.setVisibility(View.GONE);
                Play.setVisibility(View.VISIBLE);
                imageViewCurrentPause.setVisibility(View.GONE);
                imageViewCurrentPlay.setVisibility(View.VISIBLE);
            } else {
                Pause.setVisibility(View.VISIBLE);
                Play.setVisibility(View.GONE);
                imageViewCurrentPause.setVisibility(View.VISIBLE);
                imageViewCurrentPlay.setVisibility(View.GONE);
            }

            if (PlayerConstants.SONG_REPEAT) {

                Repeat.setVisibility(View.GONE);
                Repeat_fill.setVisibility(View.VISIBLE);
            } else {
                Repeat.setVisibility(View.VISIBLE);
                Repeat_fill.setVisibility(View.GONE);
            }
            if (PlayerConstants.SHUFFLE) {
                Shuffle.setVisibility(View.GONE);
                Shuffle_fill.setVisibility(View.VISIBLE);
            } else {
                Shuffle.setVisibility(View.VISIBLE);
                Shuffle_fill.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //update UI as per media player state and song state
    public static void updateUI() {
        try {


            // Uses the song at SONG_NUMBER in SONGS_LIST. An index out of range, or views that are
            // not yet bound, end in the catch below, which only logs.
            Song_Detail detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

            song_name.setText(detail.title);
            textViewSongName.setText(detail.title);
            textDuration.setText(UtilFunctions.getDuration(detail.duration));

            if (detail.title != null) {

                song_artist.setText(detail.artist);
                textViewArtistName.setText(detail.artist);

                // When getAlbumart finds no art for the albumId, the default_album_art resource is
                // used instead, so both the round image and the mini bar thumbnail always get a
                // bitmap.
                Bitmap bitmap = UtilFunctions.getAlbumart(context, detail.albumId);
                BitmapDrawable albumArt;
                if (bitmap == null) {

                    bitmap = BitmapFactory
                            .decodeResource(
                                    GlobalClass.getmContext().getResources(),
                                    R.drawable.default_album_art);
                    albumArt = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                } else {
                    albumArt = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                }
                Album_image.setImageDrawable(albumArt);
                imageViewSongThumb.setImageBitmap(albumArt.getBitmap());
            }

        } catch (Exception e) {
            Log.e("updateUI", String.valueOf(e));
        }
    }

    /**
     * Finds the song by title rather than by index, and also moves SONG_NUMBER to that song's
     * position in SONGS_LIST. onResume relies on this after the list may have been reloaded or
     * re-sorted.
     */
    public static void updateUI(Song_Detail song_detail) {

        Song_Detail detail = null;
        try {

            if (song_detail != null) {
                // The loop does not stop at the first match, so when two songs share a title,
                // ignoring case, the later one sets SONG_NUMBER.
                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                    if (PlayerConstants.SONGS_LIST.get(i).title.equalsIgnoreCase(song_detail.title)) {
                        //update Ui
                        PlayerConstants.SONG_NUMBER = i;
                        detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

                    }
                }

            }

            // When song_detail is null or matches no title, detail is still null here, so the
            // catch below logs and returns with the views unchanged.
            song_name.setText(detail.title);
            textViewSongName.setText(detail.title);
            textDuration.setText(UtilFunctions.getDuration(detail.duration));

            if (detail.title != null) {

                song_artist.setText(detail.artist);
                textViewArtistName.setText(detail.artist);

                Bitmap bitmap = UtilFunctions.getAlbumart(context, detail.albumId);
                BitmapDrawable albumArt;
                if (bitmap == null) {

                    bitmap = BitmapFactory
                            .decodeResource(
                                    GlobalClass.getmContext().getResources(),
                                    R.drawable.default_album_art);
                    albumArt = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                } else {
                    albumArt = new BitmapDrawable(GlobalClass.getmContext().getResources(), bitmap);
                }
                Album_image.setImageDrawable(albumArt);
                imageViewSongThumb.setImageBitmap(albumArt.getBitmap());
            }

        } catch (Exception e) {
            Log.e("updateUI", String.valueOf(e));
        }
    }

    /**
     * Only selectedItemposSongs is written in this class, by getSongListPosition.
     */
    public int selectedItemposAlbum = 0, selectedItemposSongs = 0, selectedItemposArtist = 0, selectedItemposFolder = 0;
    /**
     * Set by both search listeners. The next playAndStopSong swaps SONGS_LIST for SEARCH_LIST and
     * clears it, so a tapped row index refers to the filtered list.
     */
    public boolean search = false;
    public TextView textViewMessage;
    /**
     * Mirrors the heart icon. It is recomputed with isSongFavorites on play, Next, Previous and a
     * tap on the mini bar, and flipped by the heart's own click handler.
     */
    boolean isFavorites = false;
    boolean isServiceRunning = false;
    /**
     * Comes from the launching Intent's "isServiceRun" extra. onResume reloads the full song list
     * once when it is true, then clears it.
     */
    boolean isServiceRun = false;

    //to update the elapsed time text while playing
    Handler monitorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The Handler is created during construction on the main thread, so handleMessage and
            // the view updates in mediaPlayerMonitor run there, even though the scheduled task
            // posts from a pool thread.
            mediaPlayerMonitor();
        }
    };
    /**
     * Kept as a field so finish() can dismiss it if it is still showing.
     */
    AlertDialog dialogTheme;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private CheckMusicIntentReceiver myReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so anything it changes is in place when the layout is
        // inflated.
        themeUtils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_music_player);

        ratingPrefrence = new RatingPrefrence(this);

        //to check service is running or not
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Read only when extras exist, so the flag defaults to false for a plain launch.
            isServiceRun = intent.getBooleanExtra("isServiceRun", false);
        }

        // Must run first: it binds every view and builds the listOfObjects type that all later
        // Gson calls use.
        setView();

        AddPlayList = new ArrayList<>();
        favoritesList = new ArrayList<>();

        favoritesPreferences = new FavoritesPreferences(this);
        addPlaylistPreferences = new AddPlaylistPreferences(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The toolbar takes its color from the theme's colorPrimary attribute, matching the
        // now-playing panel colored in setView.
        toolbar.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, this));

        setTitleText("Music");

        //register receiver for headphone plugin or unplugin
        myReceiver = new CheckMusicIntentReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Listens for ACTION_HEADSET_PLUG broadcasts for as long as the activity exists.
        registerReceiver(myReceiver, filter);

        mDrawerTitles = getResources().getStringArray(R.array.drawer_titles_clinet);
        mDrawerIcons = getResources().obtainTypedArray(R.array.drawer_icons);

        colorArray = getResources().obtainTypedArray(R.array.colors);
        colorList = new ArrayList<>();

        for (int index = 0; index < colorArray.length(); index++) {
            // Reads each entry of the colors array into colorList, with a per-index fallback value
            // for an entry that does not resolve to a color. ShowThemeDialog shows one swatch per
            // entry.
            colorList.add(colorArray.getColor(index, -index - 1));
        }

        drawerItems = new ArrayList<>();
        for (int i = 0; i < mDrawerTitles.length; i++) {
            // Pairs each drawer title with the icon at the same index; the first argument is the
            // item's index in that list.
            drawerItems.add(new DrawerItems(i, mDrawerTitles[i], mDrawerIcons.getResourceId(i, -i - 1)));
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Needs drawerItems from the loop above, because setDrawerListAdaptor creates
        // mDrawerAdapter only when drawerItems is non-null, and selectItem reads that adapter.
        initDrawer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and above, initialize runs here only if every permission is already granted.
            // Otherwise allPermissionsGranted has requested them and onRequestPermissionsResult
            // calls initialize later.
            if (allPermissionsGranted()) {

                initialize();
                settingPermission();
            }

        } else {

            initialize();
            settingPermission();
        }

    }

    public void setTitleText(String setTitle) {
        try {
            // The title view is looked up once and then reused.
            if (tvTitleText == null)
                tvTitleText = (TextView) findViewById(R.id.tvTitleText);
            tvTitleText.setText(setTitle);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private void setView() {
        seekBarPlaySong = (SeekBar) findViewById(R.id.seekBarPlaySong);
        linearLayoutNoSong = (LinearLayout) findViewById(R.id.linearLayoutNoSong);
        textViewMessage = (TextView) findViewById(R.id.textViewMessage);
        // Returning true consumes every touch, so this bar only displays progress and the user
        // cannot drag it.
        seekBarPlaySong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        linearLayoutPlay = (LinearLayout) findViewById(R.id.linearLayoutPlay);
        imageViewSongThumb = (ImageView) findViewById(R.id.imageViewSongThumb);
        imageViewCurrentPlay = (ImageView) findViewById(R.id.imageViewCurrentPlay);
        imageViewCurrentPause = (ImageView) findViewById(R.id.imageViewCurrentPause);
        textViewSongName = (TextView) findViewById(R.id.textViewSongName);
        textViewArtistName = (TextView) findViewById(R.id.textViewArtistName);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        listViewFavorites = (ListView) findViewById(R.id.listViewFavorites);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // song_name and songname are bound to the same view, and so are song_artist and songartist
        // below.
        song_name = (TextView) findViewById(R.id.textNowPlaying);
        song_artist = (TextView) findViewById(R.id.textArtist);
        // Built with the application context; playAndStopSong, playCurrentSong and
        // pauseCurrentSong rebuild the notification through it.
        customNotification = new CustomNotification(getApplicationContext());
        Album_image = (CircleImageView) findViewById(R.id.album_image);
        back = (ImageView) findViewById(R.id.btn_back);
        menu = (ImageView) findViewById(R.id.imgmenu);
        songname = (TextView) findViewById(R.id.textNowPlaying);
        songartist = (TextView) findViewById(R.id.textArtist);
        seekBar = (ArcSeekBar) findViewById(R.id.seekbar);
        textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
        textDuration = (TextView) findViewById(R.id.textDuration);
        Shuffle = (ImageView) findViewById(R.id.btnShuffle);
        Shuffle_fill = (ImageView) findViewById(R.id.btnShuffle_fill);
        Repeat = (ImageView) findViewById(R.id.btnRepeat);
        Repeat_fill = (ImageView) findViewById(R.id.btnRepeat_fill);
        Previous = (ImageView) findViewById(R.id.btnPre);
        Next = (ImageView) findViewById(R.id.btnNext);

        // The generic list type for Gson. Every toJson and fromJson of favorites and the playlist
        // passes it, so this must be set before any of them run.
        listOfObjects = new TypeToken<ArrayList<Song_Detail>>() {
        }.getType();

        linearLayoutPlayingSong = (RelativeLayout) findViewById(R.id.linearLayoutPlayingSong);

        imageViewFavorite = (ImageView) findViewById(R.id.imageViewFavorite);
        imageViewAddPlayList = (ImageView) findViewById(R.id.imageViewAddPlaylist);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        Play = (ImageView) findViewById(R.id.btnPlay);
        Pause = (ImageView) findViewById(R.id.btnPause);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        textViewFavorite = (TextView) findViewById(R.id.textViewFavorite);
        imageViewFavoriteBack = (ImageView) findViewById(R.id.imageViewFavoriteBack);
        mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);

        linearLayoutFavoriteList = (LinearLayout) findViewById(R.id.linearLayoutFavoriteList);


        // Both back buttons route through onBackPressed, so they close panels in the same order as
        // the system back key.
        imageViewFavoriteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        // Colors the now-playing panel with the theme's colorPrimary.
        linearLayoutPlayingSong.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimary, this));

    }

    public void selectItem(int mPosition, Bundle args, boolean sortOrderChanged) {
        // Skips work when the item is already selected, unless sortOrderChanged forces it. The
        // adapter's selected index is mPosition minus 1, so choosing item 2 while index 1 is
        // selected does nothing but close the drawer.
        if (sortOrderChanged || mDrawerAdapter.getSelectedIndex() != mPosition - 1) {
            // Positions 1 to 4 open pager pages 0 to 3, 5 and 6 open the favorites and playlist
            // panel, 7 and 10 start other activities, 8 shows a toast and 9 opens the theme
            // dialog.
            switch (mPosition) {
                case 1:

                    if (viewPager != null) {
                        // Any open now-playing or favorites panel is hidden before the tabs are
                        // shown again. Only visibility changes here; the flags for those panels
                        // are not cleared.
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }

                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);

                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(0);
                        intLastPos = 1;
                    }
                    break;
                case 2:

                    if (viewPager != null) {
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }


                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);

                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(1);
                        intLastPos = 2;
                    }
                    break;
                case 3:

                    if (viewPager != null) {

                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);

                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(2);
                        intLastPos = 3;
                    }
                    break;
                case 4:

                    if (viewPager != null) {
                        intLastPos = 4;
                        if (isPlayLayoutVisible) {
                            linearLayoutPlayingSong.setVisibility(View.GONE);
                        }
                        if (linearLayoutFavoriteListBool) {
                            linearLayoutFavoriteList.setVisibility(View.GONE);

                        }
                        viewPager.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(3);
                    }


                    break;
                // Opens the shared list panel as Favorite. The list is reloaded from preferences,
                // and the empty message replaces the list when nothing is stored.
                case 5:
                    mDrawerAdapter.setSelectedIndex(mPosition);
                    textViewFavorite.setText("Favorite");
                    linearLayoutFavoriteListBool = true;
                    linearLayoutFavoriteList.setVisibility(View.VISIBLE);
                    songDetailAdapterFavorites = new SongDetailAdapter(this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);
                    // Each loadFavoritesSong call parses the stored JSON again and, when the
                    // string is non-empty, replaces the favoritesList field.
                    if (loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() != 0) {
                        linearLayoutNoSong.setVisibility(View.GONE);
                        listViewFavorites.setVisibility(View.VISIBLE);

                    } else {
                        textViewMessage.setText("Add to Favorites");
                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                        listViewFavorites.setVisibility(View.GONE);
                    }

                    if (loadFavoritesSong(favoritesPreferences.getFavoritesList()) != null && loadFavoritesSong(favoritesPreferences.getFavoritesList()).size() != 0) {

                        // After the next line the field holds the list parsed by the last
                        // loadFavoritesSong call. SONGS_LIST is then set to that same object, so
                        // deletes from this panel also change the play queue.
                        favoritesList.clear();
                        favoritesList.addAll(loadFavoritesSong(favoritesPreferences.getFavoritesList()));
                        PlayerConstants.SONGS_LIST = favoritesList;

                        songDetailAdapterFavorites = new SongDetailAdapter(this, favoritesList);
                        listViewFavorites.setAdapter(songDetailAdapterFavorites);

                        listViewFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                                           final int position, long id) {
                                // Builds the dialog with the static context, which init sets to
                                // this activity.
                                builderFavorite = new AlertDialog.Builder(context)
                                        .setTitle("Delete")
                                        .setMessage("Are you sure you want to remove this music?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {


                                                // The long-pressed row goes. The heart empties
                                                // only if that row was the current song.
                                                Song_Detail removed = favoritesList.remove(position);
                                                String jsonFavorites = gson.toJson(favoritesList, listOfObjects);
                                                favoritesPreferences.saveFavorites(jsonFavorites);
                                                if (PlayerConstants.CURRENT_SONG != null && removed.title.equalsIgnoreCase(PlayerConstants.CURRENT_SONG.title)) {
                                                    isFavorites = false;
                                                    imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                                                }

                                                // The empty-list message is shown as soon as the
                                                // last favorite is deleted.
                                                if (favoritesList.size() != 0) {
                                                    linearLayoutNoSong.setVisibility(View.GONE);
                                                    listViewFavorites.setVisibility(View.VISIBLE);
                                                } else {
                                                    textViewMessage.setText("Add to Favorites");
                                                    linearLayoutNoSong.setVisibility(View.VISIBLE);
                                                    listViewFavorites.setVisibility(View.GONE);
                                                }
                                                // The adapter is rebuilt rather than notified, so it
                                                // always wraps the current favoritesList object.
                                                songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity_.this, favoritesList);
                                                listViewFavorites.setAdapter(songDetailAdapterFavorites);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert);
                                alertFavorite = builderFavorite.create();
                                alertFavorite.show();


                                return true;
                            }
                        });

                        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                // The row position indexes favoritesList, which SONGS_LIST now
                                // refers to, so playAndStopSong plays the tapped favorite.
                                playAndStopSong(position);
                            }
                        });

                    }
                    break;
                // Same flow as case 5 for the playlist: the panel is relabeled Playlist and
                // AddPlayList is reloaded from its own preference.
                case 6:
                    mDrawerAdapter.setSelectedIndex(mPosition);
                    linearLayoutFavoriteListBool = true;
                    textViewFavorite.setText("Playlist");
                    linearLayoutFavoriteList.setVisibility(View.VISIBLE);

                    songDetailAdapterAddPlylist = new SongDetailAdapter(this, AddPlayList);
                    listViewFavorites.setAdapter(songDetailAdapterAddPlylist);


                    if (loadPlayListSong(addPlaylistPreferences.getPlayList()).size() != 0) {
                        linearLayoutNoSong.setVisibility(View.GONE);
                        listViewFavorites.setVisibility(View.VISIBLE);

                    } else {
                        textViewMessage.setText("Add to Playlist");
                        linearLayoutNoSong.setVisibility(View.VISIBLE);
                        listViewFavorites.setVisibility(View.GONE);
                    }

                    if (loadPlayListSong(addPlaylistPreferences.getPlayList()) != null && loadPlayListSong(addPlaylistPreferences.getPlayList()).size() != 0) {

                        AddPlayList.clear();
                        AddPlayList.addAll(loadPlayListSong(addPlaylistPreferences.getPlayList()));

                        songDetailAdapterAddPlylist = new SongDetailAdapter(this, AddPlayList);
                        listViewFavorites.setAdapter(songDetailAdapterAddPlylist);

                        // From here on, playing from this panel indexes into AddPlayList.
                        PlayerConstants.SONGS_LIST = AddPlayList;


                        listViewFavorites.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                                           final int position, long id) {
                                builderAddPlaylist = new AlertDialog.Builder(MusicPlayerActivity_.this)
                                        .setTitle("Delete")
                                        .setMessage("Are you sure you want to remove this music?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {


                                                // Unlike favorites removal, the heart icon is left
                                                // alone here; the shortened list is saved back as
                                                // JSON after the adapter is rebuilt.
                                                AddPlayList.remove(position);
                                                if (AddPlayList.size() != 0) {
                                                    linearLayoutNoSong.setVisibility(View.GONE);
                                                    listViewFavorites.setVisibility(View.VISIBLE);
                                                } else {

                                                    textViewMessage.setText("Add to Playlist");
                                                    linearLayoutNoSong.setVisibility(View.VISIBLE);
                                                    listViewFavorites.setVisibility(View.GONE);
                                                }
                                                songDetailAdapterAddPlylist = new SongDetailAdapter(MusicPlayerActivity_.this, AddPlayList);
                                                listViewFavorites.setAdapter(songDetailAdapterAddPlylist);

                                                String jsonPlayList = gson.toJson(AddPlayList, listOfObjects);
                                                addPlaylistPreferences.AddPlaylist(jsonPlayList);

                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert);
                                alertAddPlaylist = builderAddPlaylist.create();
                                alertAddPlaylist.show();


                                return true;
                            }
                        });

                        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                playAndStopSong(position);
                            }
                        });
                    }
                    break;
                case 7:
                    // Cases 7 to 10 leave the current screen and panel state as they are.
                    Intent intentHeadphone = new Intent(this, HeadphoneActivity.class);
                    startActivity(intentHeadphone);

                    break;
                case 8:
                    Toast.makeText(getApplicationContext(), "Ads remove", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    ShowThemeDialog();
                    break;
                case 10:
                    Intent intentsettings = new Intent(this, Setting_Activity.class);
                    startActivity(intentsettings);

                    break;
            }

            // Only the screen entries 1 to 6 become the highlighted drawer item. Cases 5 and 6 set
            // it to mPosition first, and this line then sets the same mPosition minus 1 scheme
            // used for tabs.
            if (mPosition <= 6) {
                mDrawerAdapter.setSelectedIndex(mPosition - 1);
            }
        }
        // Runs even when the selection was skipped, so a tap on the current item still closes the
        // drawer.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    private void ShowThemeDialog() {
        // Builds a four-column grid with one swatch per entry of colorList and shows it in an
        // AlertDialog themed with AlertDialogCustom.
        GridView grid = new GridView(this);
        grid.setPadding(30, 30, 30, 30);
        grid.setGravity(Gravity.CENTER);
        grid.setHorizontalSpacing(30);
        grid.setVerticalSpacing(30);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setBackgroundColor(Color.TRANSPARENT);
        grid.setNumColumns(4);

        grid.setAdapter(new ColorAdapter(this, colorList));

        grid.setClipChildren(false);
        grid.setClipToPadding(false);

        // Uses the static context set in init, so the theme dialog can only be shown after init.
        builderTheme = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builderTheme.setView(grid);
        builderTheme.setTitle("Themes");
        dialogTheme = builderTheme.create();
        dialogTheme.show();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The dialog is dismissed only while the activity is not finishing. The tapped
                // grid position is then passed to changeToTheme as the theme index.
                if (!isFinishing()) {
                    dialogTheme.dismiss();
                }
                themeUtils.changeToTheme(MusicPlayerActivity_.this, position);

            }
        });
    }

    @Override
    public void finish() {
        // A theme dialog still on screen is dismissed and released together with the activity.
        super.finish();
        if (dialogTheme != null) {
            if (dialogTheme.isShowing()) {
                dialogTheme.dismiss();
                dialogTheme = null;
            }
        }
    }

    private void initDrawer() {
        // The drawer toggle doubles as the drawer listener, which is how onDrawerClosed performs
        // deferred navigation.
        mDrawerLayout.addDrawerListener(createDrawerToggle());

        // Set the drawer content width to 60% of screen width
        DrawerLayout.LayoutParams drawerLayoutParams = (DrawerLayout.LayoutParams) mDrawerList.getLayoutParams();
        // The drawer is 60 percent of the screen width, in whole pixels: 1080 px gives 648 px.
        int maxMenuWidth = (getResources().getDisplayMetrics().widthPixels) * 60 / 100;
        drawerLayoutParams.width = maxMenuWidth;
        mDrawerList.setLayoutParams(drawerLayoutParams);

        // inflate the drawer header view
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.drawer_header, mDrawerList, false);
        // The header takes list position 0, which is why DrawerItemClickListener maps position 0
        // to item 1.
        mDrawerList.addHeaderView(header, null, true);
        ll_header_container = (LinearLayout) header.findViewById(R.id.ll_header_container);
        ll_header_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        setDrawerListAdaptor();
        // Starts on the Songs tab. This runs from onCreate before any permission check, so pager
        // pages may not exist yet.
        selectItem(1, null, false);
    }

    private void setDrawerListAdaptor() {
        // The adapter is created once and refreshed with the items on every later call. It is
        // attached to the list only when the list has no adapter yet.
        if (drawerItems != null) {
            if (mDrawerAdapter == null) {
                mDrawerAdapter = new DrawerAdapter(this);
            }
            mDrawerAdapter.doRefresh(drawerItems);
            if (mDrawerList.getAdapter() == null) {
                mDrawerList.setAdapter(mDrawerAdapter);
            }
        }
    }

    private DrawerLayout.DrawerListener createDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Navigation chosen in the drawer runs here, after the close, and the flag is
                // cleared whether or not an item was chosen.
                if (mNavigationItemClicked) {
                    selectItem(mPosition, null, false);
                }
                mNavigationItemClicked = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard whenever the drawer opens, for example over an open
                // search field.
                hideKeyboard(MusicPlayerActivity_.this);
            }
        };
        return mDrawerToggle;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the mini bar only while SongService is running, and syncs the now-playing views
        // with CURRENT_SONG.
        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), this);
        if (isServiceRunning) {
            if (PlayerConstants.CURRENT_SONG != null) {
                // When the launch Intent asked for it, the full song list is reloaded and the
                // pager rebuilt once before updateUI re-finds CURRENT_SONG by title.
                if (isServiceRun) {
                    isServiceRun = false;
                    PlayerConstants.SONGS_LIST = UtilFunctions.getAllSong(this);

                    initialize();
                    updateUI(PlayerConstants.CURRENT_SONG);
                } else {
                    updateUI(PlayerConstants.CURRENT_SONG);

                }
            }

            linearLayoutPlay.setVisibility(View.VISIBLE);

        } else {
            linearLayoutPlay.setVisibility(View.GONE);

        }

        setDrawerVisibilty();
    }

    public void setDrawerVisibilty() {

        // Leaves the drawer unlocked and the hamburger indicator shown each time the activity
        // resumes.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer's open or closed state once the activity's
        // views are restored.
        mDrawerToggle.syncState();
    }

    public void initialize() {
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);

        // song_details becomes the same object as SONGS_LIST, so the sort below reorders the
        // shared play queue as well.
        song_details = PlayerConstants.SONGS_LIST;

        Collections.sort(song_details, StringAscComparator);
        pAdapter = new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST);

        viewPager.setAdapter(pAdapter);

        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

        // The folder scan starts 500 ms later. By then the ACTION_VIEW check below has set
        // isIntent, so a launch that opens a file skips the scan.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new FolderTask().execute();

            }
        }, 500);

        // init must run before the intent handling, since that path calls changeButton and relies
        // on the listeners and executor that init sets up.
        init();

        // Playback starts unpaused for both a normal launch and a file opened from outside.
        PlayerConstants.SONG_PAUSED = false;

        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {// to play song when open

            try {
                PlayerConstants.isIntent = true;

                String encoded_uri = getIntent().getData().toString();

                if (encoded_uri != null && encoded_uri.contains("file://")) {
                    encoded_uri = getIntent().getData().toString().replace("file://", "");
                }

                Log.d("TAG", "onCreate: intentpath" + encoded_uri + "===========" + PlayerConstants.SONGS_LIST.size());
                // Turns percent escapes back into characters: "/x/My%20Song.mp3" becomes "/x/My
                // Song.mp3" and then matches a path ignoring case.
                String decoded_uri = URLDecoder.decode(encoded_uri, "UTF-8");
                for (int k = 0; k < PlayerConstants.SONGS_LIST.size(); k++) {


                    // The first matching path wins. When nothing matches, SONG_NUMBER and
                    // CURRENT_SONG keep their old values and the service below is still started.
                    if (PlayerConstants.SONGS_LIST.get(k).path.equalsIgnoreCase(decoded_uri)) {
                        Log.d("TAG", "onCreate: path" + PlayerConstants.SONGS_LIST.get(k).path + "-------------" + getIntent().getData().toString());

                        PlayerConstants.SONG_NUMBER = k;
                        // onResume shows CURRENT_SONG and takes its index, before the service plays this one
                        PlayerConstants.CURRENT_SONG = PlayerConstants.SONGS_LIST.get(k);
                        Log.d("TAG", "firsttimesetdata: " + PlayerConstants.SONG_NUMBER);
                        break;

                    }

                }


                Intent i = new Intent(this, SongService.class);
                startService(i);
                PlayerConstants.SONG_PAUSED = false;
                changeButton();

            } catch (Exception e1) {
                // No data or an undecodable path: the screen goes on as on a plain start.
                PlayerConstants.isIntent = false;
                Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
            }
        } else {
            PlayerConstants.isIntent = false;

        }


        // Click handlers are wired after the intent handling; they read isIntent to decide whether
        // Next and Previous do anything.
        click();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page positions 0 to 3 match drawer indexes 0 to 3, so swiping keeps the drawer
                // highlight in step. Each initialize call adds one more such listener.
                mDrawerAdapter.setSelectedIndex(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and above, when the app may not change system settings, it opens the system
            // screen for this package with request code 200.
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean allPermissionsGranted() {
        // Checks three permissions and requests only the missing ones in a single dialog.
        int readPhoneStateCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recordAudioPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<String>();
        if (readPhoneStateCheck != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE);
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);


        // Missing permissions are requested, and false defers initialize() to
        // onRequestPermissionsResult.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Requires RECORD_AUDIO and READ_PHONE_STATE, re-checked directly rather than read
                // from grantResults. WRITE_EXTERNAL_STORAGE is not checked here, and denial of
                // either required permission finishes the activity.
                if (permissions.length == grantResults.length) {
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        initialize();
                        settingPermission();
                        // initialize already called click, and calling it again only replaces the
                        // same listeners.
                        click();
                        updateUI();
                        changeButton();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Here we are getting the reference of the SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Both branches get the SearchView attached to the menu_search item.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        } else {
            searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        }

        // Getting the component name of SearchableActivity
        ComponentName componentName = getComponentName();
        // getting SearchableInfo data from componentName
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(componentName);
        // Setting the searchableInfo to SearchView
        searchView.setSearchableInfo(searchableInfo);
        searchView.setIconifiedByDefault(true);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both listeners switch to the Songs tab and filter the adapter of page 0. This
                // needs pAdapter from initialize, and needs that fragment to have created its
                // adapter.
                tabLayout.getTabAt(0).select();
                SongsFragment songsFragment = (SongsFragment) pAdapter.getFragmentAt(0);
                songsFragment.songDetailAdapter.getFilter().filter(s);
                songsFragment.songDetailAdapter.notifyDataSetChanged();

                // Marks that the next tapped row belongs to the filtered list; playAndStopSong
                // then switches SONGS_LIST to SEARCH_LIST.
                search = true;
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                tabLayout.getTabAt(0).select();
                SongsFragment songsFragment = (SongsFragment) pAdapter.getFragmentAt(0);
                songsFragment.songDetailAdapter.getFilter().filter(s);
                System.out.println("on text chnge text: " + s);
                search = true;
                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        mDrawerToggle.syncState();

        int itemId = item.getItemId();

        // The toggle gets the home button only, so it opens or closes the drawer.
        if (itemId == android.R.id.home && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (itemId == R.id.menu_search) {
            //returning right away if search action is tapped.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        // Sets the static context and activity used by dialogs and adapters elsewhere in this
        // class.
        context = this;
        activity = this;
        cd = new ConnectionDetector(context);
        isInternetPresent = cd.isConnectingToInternet();

        ll_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder optionsDialog = new AlertDialog.Builder(MusicPlayerActivity_.this);
                optionsDialog.setTitle("Select Option")
                        .setItems(R.array.options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                Intent intentOption;
                                // Option 0 opens the equalizer and 1 the visualizer; any other
                                // choice opens the headphone screen.
                                if (which == 0) {
                                    intentOption = new Intent(MusicPlayerActivity_.this, EqualizerActivity.class);

                                } else if (which == 1) {

                                    intentOption = new Intent(MusicPlayerActivity_.this, VisualizerActivity.class);

                                } else {

                                    intentOption = new Intent(MusicPlayerActivity_.this, HeadphoneActivity.class);

                                }

                                startActivity(intentOption);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                optionsDialog.show();
            }
        });


        findViewById(R.id.ivEquilizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOption = new Intent(MusicPlayerActivity_.this, EqualizerActivity.class);
                startActivity(intentOption);
            }
        });
        findViewById(R.id.ivVisualizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon opens RingdroidSelectActivity with the ACTION_GET_CONTENT extra set to
                // true.
                Intent i = new Intent(MusicPlayerActivity_.this, RingdroidSelectActivity.class);
                i.putExtra(Intent.ACTION_GET_CONTENT, true);
                startActivity(i);
            }
        });
        findViewById(R.id.ivHeadPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOption = new Intent(MusicPlayerActivity_.this, HeadphoneActivity.class);
                startActivity(intentOption);
            }
        });

        seekBar.setPadding(2, 15, 2, 15);

        // The pool of an earlier init stops before its place is taken.
        if (myScheduledExecutorService != null) {
            myScheduledExecutorService.shutdownNow();
        }
        // A single-thread pool that carries only the periodic elapsed-time task scheduled at the
        // end of init.
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);

        imageViewFavorite.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Removing a favorite reloads the stored list through isSongFavorites. That also
                // makes favoritesList the freshly parsed list, so the remove at intRemovePosition
                // acts on the list that is then saved.
                if (isFavorites) {
                    isFavorites = false;
                    imageViewFavorite.setImageResource(R.mipmap.heart_outline);

                    if (isSongFavorites()) {
                        favoritesList.remove(intRemovePosition);
                        String jsonFavorites = gson.toJson(favoritesList, listOfObjects);
                        favoritesPreferences.saveFavorites(jsonFavorites);
                    }

                    songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity_.this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);


                } else {
                    isFavorites = true;
                    // The current song is appended without a duplicate check. Repeat adds are
                    // avoided because the heart shows filled for a stored song and a second tap
                    // takes the removal branch.
                    favoritesList.add(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));

                    String jsonFavorites = gson.toJson(favoritesList, listOfObjects);
                    favoritesPreferences.saveFavorites(jsonFavorites);


                    imageViewFavorite.setImageResource(R.mipmap.heart);
                    songDetailAdapterFavorites = new SongDetailAdapter(MusicPlayerActivity_.this, favoritesList);
                    listViewFavorites.setAdapter(songDetailAdapterFavorites);
                }
            }


        });


        imageViewAddPlayList.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Duplicates are matched by title, ignoring case, against the stored playlist,
                // which is parsed again and becomes the AddPlayList field before the add.
                if (isSongAlreadyExistsPlayList()) {
                    Toast.makeText(MusicPlayerActivity_.this, "Song already exists", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MusicPlayerActivity_.this, "Song add playlist successfully", Toast.LENGTH_SHORT).show();
                    AddPlayList.add(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER));
                    String jsonPlayList = gson.toJson(AddPlayList, listOfObjects);
                    addPlaylistPreferences.AddPlaylist(jsonPlayList);
                    if (songDetailAdapterAddPlylist != null) songDetailAdapterAddPlylist.notifyDataSetChanged();
                }
            }
        });

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares the file path of the song at SONG_NUMBER.
                Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
            }
        });

        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), this);
        if (isServiceRunning) {
            // With the service already running, both bars start near zero with a maximum of
            // SongService.mp's duration. Exceptions from that call are ignored, so the bars keep
            // their earlier maximum.
            seekBar.setProgress(3);
            seekBarPlaySong.setProgress(3);
            try {
                seekBar.setMaxProgress(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
            } catch (Exception e) {
            }

            try {
                textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (SongService.mp != null) {
            // Starts a poller whenever SongService.mp exists, even when the service check above
            // failed.
            Thread musiccontroller = new Thread(this);
            musiccontroller.start();
        }


        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch listener replaces the bar's own touch handling, because it returns
                // true for every event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        fromUser = false;
                        Log.e("ACTION_CANCEL", "ACTION_CANCEL");

                        break;
                    case MotionEvent.ACTION_DOWN:
                        Log.e("ACTION_DOWN", "ACTION_DOWN");
                        fromUser = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        fromUser = true;
                        // The position is mirrored horizontally: with max 200000 and width 400, x
                        // = 100 gives 200000 - 50000 = 150000, and x = 0 gives the maximum.
                        int progress = seekBar.getMaxProgress()
                                - (int) (seekBar.getMaxProgress() * event.getX() / seekBar.getWidth());
                        seekBar.setProgress(progress);
                        Log.e("ACTION_MOVE", "ACTION_MOVE");

                        break;
                    case MotionEvent.ACTION_UP:
                        fromUser = false;
                        Log.e("ACTION_UP", "ACTION_UP");
                        break;

                    default:
                        break;
                }
                return true;

            }
        });

        seekBar.setOnProgressChangedListener(new ProgressListener() {
            @Override
            public void invoke(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs for every progress change, including those from the poller, but
                            // seeks only while fromUser is true.
                            if (SongService.mp != null) {

                                if (fromUser) {
                                    Log.e("progress", String.valueOf(progress));
                                    int my_duration = SongService.mp.getDuration();
                                    int curpos = SongService.mp.getCurrentPosition();
                                    Log.e("musictime", my_duration + "  " + curpos + "");
                                    Log.e("starttime", curpos / 40.0F + " " + my_duration + " " + curpos);
                                    Log.e("starttime", String.valueOf(progress));
                                    SongService.mp.seekTo(progress);

                                    // Shows the position read before seekTo, not the new target.
                                    textBufferDuration.setText(UtilFunctions.getDuration(curpos));
                                }
                            }
                        } catch (Exception e) {
                            Log.e("seek bar", "" + e);
                        }
                    }
                });
            }
        });

        // Fixed delay of 200 ms, starting 200 ms after init. The task only posts a message, so all
        // view work happens in mediaPlayerMonitor on the main thread. Every call to init schedules
        // this on a new single-thread pool, which runs until the next init or onDestroy.
        myScheduledExecutorService.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        monitorHandler.sendMessage(monitorHandler.obtainMessage());
                    }
                }, 200, 200, TimeUnit.MILLISECONDS);

        // Brings all play, pause, repeat and shuffle icons in line with PlayerConstants once the
        // listeners are in place.
        changeButton();

    }

    public boolean isSongFavorites() {
        // Parses the stored favorites twice per step and matches the current song by title,
        // ignoring case. On a match it records the index and returns true; an empty store gives
        // false.
        for (int i = 0; i < loadFavoritesSong(favoritesPreferences.getFavoritesList()).size(); i++) {
            if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title.equalsIgnoreCase(loadFavoritesSong(favoritesPreferences.getFavoritesList()).get(i).title)) {
                intRemovePosition = i;
                return true;
            }
        }
        return false;
    }

    public boolean isSongAlreadyExistsPlayList() {
        // Same search against the stored playlist; it also writes intRemovePosition.
        for (int i = 0; i < loadPlayListSong(addPlaylistPreferences.getPlayList()).size(); i++) {
            if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title.equalsIgnoreCase(loadPlayListSong(addPlaylistPreferences.getPlayList()).get(i).title)) {
                intRemovePosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Set in setView and shared by every Gson call in this class.
     */
    Type listOfObjects;

    private ArrayList<Song_Detail> loadFavoritesSong(String favoritesPreferences) {

        // Null or empty input, or a parse failure, returns the current field unchanged. Otherwise
        // the field is replaced by the parsed list, so adapters built earlier may still wrap the
        // old object.
        if (favoritesPreferences != null && !favoritesPreferences.equals("")) {
            try {
                favoritesList = new Gson().fromJson(favoritesPreferences, listOfObjects);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return favoritesList;


    }

    private ArrayList<Song_Detail> loadPlayListSong(String addPlaylist) {

        // Same rules as loadFavoritesSong, applied to the AddPlayList field.
        if (addPlaylist != null && !addPlaylist.equals("")) {
            try {
                AddPlayList = new Gson().fromJson(addPlaylist, listOfObjects);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return AddPlayList;


    }

    private void mediaPlayerMonitor() {
        try {

            if (SongService.mp != null) {
                // Updates only while SongService.mp reports that it is playing, so the text
                // freezes while paused.
                if (SongService.mp.isPlaying()) {
                    // The position is divided by 1000 and split into parts: 3725000 gives 3725, so
                    // s = 5, m = 2 and h = 1, shown as "1:02:05"; 125000 gives "02:05".
                    int duration = SongService.mp.getCurrentPosition() / 1000;
                    int s = duration % 60;
                    duration /= 60;
                    int m = duration % 60;
                    duration /= 60;
                    int h = duration;
                    if (h > 0) {
                        textBufferDuration.setText(String.format("%d:%02d:%02d", h, m, s));
                    } else {
                        textBufferDuration.setText(String.format("%02d:%02d", m, s));
                    }

                    // Also refreshes the total-time text on every tick, so it follows a song
                    // change without any other call.
                    textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));// total time

                }
            }
        } catch (IllegalFormatConversionException e) {

        }
    }

    /**
     * Progress poller run on a separate thread. It wakes once a second, reads the player position
     * and posts it to both seek bars on the UI thread. It stops when the position reaches the
     * duration read at start, when SongService.mp becomes null, or on any exception, including
     * interruption. A new thread running this loop is started by each play, Next, Previous and
     * delayed playAndStopSong call, and interrupts the one before it.
     */
    @Override
    public void run() {
        // Interrupting the previous poller ends it at its next sleep, so at most one loop keeps
        // writing to the bars for long.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressThread = Thread.currentThread();
        if (SongService.mp != null) {

            int currentPosition = SongService.mp.getCurrentPosition();
            // The end point is fixed when the loop starts; if the position already equals or
            // passes it, the loop never runs.
            int total = SongService.mp.getDuration();


            while (SongService.mp != null && currentPosition < total) {

                try {
                    // A failure while reading the position, for example after SongService.mp
                    // becomes null during the sleep, ends the thread just as an interrupt does.
                    Thread.sleep(1000);
                    currentPosition = SongService.mp.getCurrentPosition();
                } catch (InterruptedException e1) {
                    return;
                } catch (Exception e1) {
                    return;
                }
                try {
                    final int finalCurrentPosition = currentPosition;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Updating progress bar
                            seekBar.setProgress(finalCurrentPosition);
                            seekBarPlaySong.setProgress(finalCurrentPosition);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    private void setupTabIcons() {
        // getTabAt returns null for a missing tab, so this needs all four pages in the adapter.
        tabLayout.getTabAt(0).setIcon(imageResId[0]);
        tabLayout.getTabAt(1).setIcon(imageResId[1]);
        tabLayout.getTabAt(2).setIcon(imageResId[2]);
        tabLayout.getTabAt(3).setIcon(imageResId[3]);
    }

    @Override
    protected void onDestroy() {

        // Unregistering the headset receiver and shutting down the pool stop further posts to
        // monitorHandler after the activity is gone.
        unregisterReceiver(myReceiver); // broadcast use for headphone plugin or unplugin
        if (myScheduledExecutorService != null) {
            myScheduledExecutorService.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        super.onDestroy();

    }

    public void changePagerAdapterForAlbum(ArrayList<Song_Detail> list, Constant.SONG_LIST songList) {

        // Records which kind of list replaced the tabs, so onBackPressed can restore the pager on
        // the matching tab.
        if (songList == Constant.SONG_LIST.ALBUM) {
            isAlbumSongsAreShown = true;
        } else if (songList == Constant.SONG_LIST.ARTIST) {
            isArtistSongsAreShown = true;
        } else if (songList == Constant.SONG_LIST.FOLDER) {
            isFolderSongsAreShown = true;
        }

        tabLayout.setVisibility(View.GONE);
        // The tabs are hidden and the pager shows only the given list until back is pressed.
        viewPager.setAdapter(new SongsPagerAdapter(getSupportFragmentManager(), this, list));
        tabLayout.setupWithViewPager(viewPager);
    }

    public void getSongListPosition() {
        // Stores the first visible row of the static songs list.
        selectedItemposSongs = SongsFragment.Song_listview.getFirstVisiblePosition();
    }

    public void playAndStopSong(int position) {

        // Must come first, so that position indexes the filtered list the row was tapped in.
        if (search) {
            Log.d("TAG", "onItemClick: " + PlayerConstants.SEARCH_LIST);
            PlayerConstants.SONGS_LIST = PlayerConstants.SEARCH_LIST;
            search = false;
        }

        linearLayoutPlayingSong.setVisibility(View.VISIBLE);
        isPlayLayoutVisible = true;

        // Hides any soft keyboard that is still open, for example after a search.
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        linearLayoutPlay.setVisibility(View.VISIBLE);

        PlayerConstants.isIntent = false;


        PlayerConstants.SONG_PAUSED = false;

        // SONG_NUMBER is set before isSongFavorites and before the service starts, since both read
        // the song at this index.
        PlayerConstants.SONG_NUMBER = position;


        if (isSongFavorites()) {
            imageViewFavorite.setImageResource(R.mipmap.heart);
            isFavorites = true;
        } else {
            imageViewFavorite.setImageResource(R.mipmap.heart_outline);
            isFavorites = false;

        }

        Intent i = new Intent(this, SongService.class);
        startService(i);

        // Stores the index under the key "position".
        Utils.savePosition(getApplicationContext(), "position", position);
        // After 1000 ms a new poller starts and both bars take their maximum from SongService.mp,
        // which must exist by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                Thread myMusicThread = new Thread(MusicPlayerActivity_.this);
                myMusicThread.start();
                MusicPlayerActivity_.seekBar.setProgress(3);
                MusicPlayerActivity_.seekBarPlaySong.setProgress(3);
                MusicPlayerActivity_.seekBar.setMaxProgress(SongService.mp.getDuration());
                MusicPlayerActivity_.seekBarPlaySong.setMax(SongService.mp.getDuration());
                MusicPlayerActivity_.textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
            }
        }, 1000);


        customNotification.GenerateCustomNotification();// Notification Update


        updateUI(); // update UI


        changeButton(); // change Button


    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the now-playing panel, then the favorites or
        // playlist panel, then the drawer, then a single-list pager. Only after those does it
        // reach the exit dialog.
        if (isPlayLayoutVisible) {
            isPlayLayoutVisible = false;
            linearLayoutPlayingSong.setVisibility(View.GONE);

        } else {


            if (linearLayoutFavoriteListBool) {
                linearLayoutFavoriteListBool = false;
                linearLayoutFavoriteList.setVisibility(View.GONE);

                // Restores the drawer highlight to the tab the pager is showing.
                mDrawerAdapter.setSelectedIndex(viewPager.getCurrentItem());


            } else {


                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {

                    // The full pager is rebuilt from the stored lists and the tab for album (1),
                    // artist (2) or folder (3) is selected again. Tab icons are set again because
                    // setupWithViewPager recreates the tabs.
                    if (isAlbumSongsAreShown) {
                        isAlbumSongsAreShown = false;
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.getTabAt(1).select();
                        setupTabIcons();
                    } else if (isArtistSongsAreShown) {
                        isArtistSongsAreShown = false;
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.getTabAt(2).select();
                        setupTabIcons();
                    } else if (isFolderSongsAreShown) {
                        isFolderSongsAreShown = false;
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(new SongsFragmentPagerAdapter(getSupportFragmentManager(), this, song_details, album_details, artists_details, PlayerConstants.FOLDER_LIST));
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.getTabAt(3).select();
                        setupTabIcons();
                    } else {


                        // First press: with ratingPrefrence.isRating() true, it shows the dialog
                        // and arms a 3000 ms window in which a second press finishes. In the other
                        // branch the window is never armed, so each press shows the dialog again.
                        // In both, the dialog's Exit button records the rating flag and finishes.
                        if (!doubleBackToExitPressedOnce) {

                            if (ratingPrefrence.isRating()) {

                                AlertDialog.Builder builder;
                                LayoutInflater inflater = getLayoutInflater();
                                final View dialogView = inflater.inflate(R.layout.rating_dialog_view, null);
                                builder = new AlertDialog.Builder(this);
                                builder.setView(dialogView);

                                builder.setPositiveButton("Like", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(viewIntent);
                                        ratingPrefrence.setRating(true);
                                    }
                                });
                                builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ratingPrefrence.setRating(true);
                                        finish();
                                    }
                                });
                                AlertDialog b = builder.create();
                                b.show();

                                doubleBackToExitPressedOnce = true;
                                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        doubleBackToExitPressedOnce = false;
                                    }
                                }, 3000);
                            } else {
                                AlertDialog.Builder builder;
                                LayoutInflater inflater = getLayoutInflater();
                                final View dialogView = inflater.inflate(R.layout.rating_dialog_view, null);
                                builder = new AlertDialog.Builder(this);
                                builder.setView(dialogView);
                                builder.setPositiveButton("Like", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(viewIntent);
                                        ratingPrefrence.setRating(true);
                                    }
                                });
                                builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ratingPrefrence.setRating(true);
                                        finish();
                                    }
                                });
                                AlertDialog b = builder.create();
                                b.show();
                            }

                        } else {
                            // A second press within the 3000 ms window exits without showing
                            // another dialog.
                            finish();
                        }


                    }
                }
            }
        }
    }


    /// HANDLER FOR CURRENT AUDIO
    public void click() {
        // The icons are swapped locally on each tap. changeSlidePanelButton later derives them
        // from PlayerConstants.SHUFFLE and SONG_REPEAT.
        Shuffle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SongService.setShuffle();

                Shuffle_fill.setVisibility(View.VISIBLE);
                Shuffle.setVisibility(View.GONE);

            }
        });

        Shuffle_fill.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SongService.setShuffle();
                Shuffle_fill.setVisibility(View.GONE);
                Shuffle.setVisibility(View.VISIBLE);

            }
        });

        Repeat.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SongService.setRepeat();
                Repeat_fill.setVisibility(View.VISIBLE);
                Repeat.setVisibility(View.GONE);

            }
        });

        Repeat_fill.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SongService.setRepeat();
                Repeat_fill.setVisibility(View.GONE);
                Repeat.setVisibility(View.VISIBLE);

            }
        });


        Previous.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {
                    // Skipped while isIntent is set, that is, while playing a file opened from
                    // outside. The heart icon below is refreshed in either case.
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "previoussong");
                        if (SongService.shuffle) {
                            Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                            // Picks a random index other than the current one: with 5 songs and
                            // SONG_NUMBER 2 it redraws until it gets 0, 1, 3 or 4. With a single
                            // song the loop is skipped.
                            int songNumber = PlayerConstants.SONG_NUMBER;
                            // a different song can only be picked when there is more than one
                            while (songNumber == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                songNumber = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                            }
                            PlayerConstants.SONG_NUMBER = songNumber;
                            Controls.previousControl(MusicPlayerActivity_.this);

                        } else {
                            Controls.previousControl(MusicPlayerActivity_.this);
                        }
                        // Both bars restart at zero with SongService.mp's duration as maximum, and
                        // a new poller replaces the old one.
                        MusicPlayerActivity_.seekBar.setProgress(0);
                        MusicPlayerActivity_.seekBarPlaySong.setProgress(0);
                        MusicPlayerActivity_.seekBar.setMaxProgress(SongService.mp.getDuration());
                        MusicPlayerActivity_.seekBarPlaySong.setMax(SongService.mp.getDuration());
                        Thread myMusicThread = new Thread(MusicPlayerActivity_.this);
                        myMusicThread.start();

                        updateUI();
                        changeSlidePanelButton();
                    }

                    if (isSongFavorites()) {
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        isFavorites = true;
                    } else {
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        isFavorites = false;

                    }


                } catch (java.lang.IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });


        Next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                try {
                    // Same flow as Previous, except that it also sets the total-time text and
                    // passes the application context to Controls.
                    if (!PlayerConstants.isIntent) {
                        Log.e("nextsong", "nextsong");
                        if (SongService.shuffle) {
                            Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                            int songNumber = PlayerConstants.SONG_NUMBER;
                            // a different song can only be picked when there is more than one
                            while (songNumber == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                songNumber = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                            }
                            PlayerConstants.SONG_NUMBER = songNumber;
                            Controls.nextControl(getApplicationContext());

                        } else {
                            Controls.nextControl(getApplicationContext());
                        }

                        MusicPlayerActivity_.seekBar.setProgress(0);
                        MusicPlayerActivity_.seekBarPlaySong.setProgress(0);
                        MusicPlayerActivity_.textDuration.setText(UtilFunctions.getDuration(SongService.mp.getDuration()));
                        MusicPlayerActivity_.seekBar.setMaxProgress(SongService.mp.getDuration());
                        MusicPlayerActivity_.seekBarPlaySong.setMax(SongService.mp.getDuration());
                        Thread myMusicThread = new Thread(MusicPlayerActivity_.this);
                        myMusicThread.start();

                        updateUI();
                        changeSlidePanelButton();

                    }

                    if (isSongFavorites()) {
                        imageViewFavorite.setImageResource(R.mipmap.heart);
                        isFavorites = true;
                    } else {
                        imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                        isFavorites = false;
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (java.lang.IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the now-playing panel and syncs the heart icon with the stored favorites.
        linearLayoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayLayoutVisible = true;
                linearLayoutPlayingSong.setVisibility(View.VISIBLE);
                if (isSongFavorites()) {
                    imageViewFavorite.setImageResource(R.mipmap.heart);
                    isFavorites = true;
                } else {
                    imageViewFavorite.setImageResource(R.mipmap.heart_outline);
                    isFavorites = false;
                }


            }
        });

        // The play and pause buttons of the full player and of the mini bar share playCurrentSong
        // and pauseCurrentSong.
        Play.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                playCurrentSong();
            }
        });

        imageViewCurrentPause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                pauseCurrentSong();
            }
        });

        imageViewCurrentPlay.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                playCurrentSong();
            }
        });


        Pause.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                pauseCurrentSong();
            }
        });


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu_actiivty, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        Song_Detail song_detail;
                        int itemId = item.getItemId();
                        // Each action uses the song at SONG_NUMBER; an id not handled here returns
                        // false.
                        if (itemId == R.id.equalizer_menu) {
                            Intent intentOption = new Intent(MusicPlayerActivity_.this, EqualizerActivity.class);
                            startActivity(intentOption);
                            return true;
                        } else if (itemId == R.id.Setasringtone) {
                            song_detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

                            Functions.SetAsRingtone(context, song_detail);
                            return true;
                        } else if (itemId == R.id.Share) {
                            Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path);
                            return true;
                        } else if (itemId == R.id.SongDetail) {
                            song_detail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

                            Functions.showDialogOptions(context, song_detail);
                            return true;
                        } else {
                            return false;
                        }

                    }
                });
                popupMenu.show();
            }
        });
    }
    private void playCurrentSong() {
        // Checks for the service first: with none running, it is started; otherwise SongService.mp
        // is resumed directly and a new poller starts.
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), this);
        String title = getApplicationContext().getResources().getString(R.string.play);

        linearLayoutPlay.setVisibility(View.VISIBLE);
        // Records in PhonecallReceiver's shared flag that playback is wanted; pauseCurrentSong
        // clears it.
        PhonecallReceiver.isPlaySong = true;

        if (title.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            Log.e("try", "false");
            if (!isServiceRunning) {
                Intent i = new Intent(this, SongService.class);
                startService(i);
                // Re-applies the current progress so the bars keep their place while the service
                // starts.
                seekBar.setProgress(seekBar.getProgress());
                seekBarPlaySong.setProgress(seekBarPlaySong.getProgress());
            } else {
                SongService.mp.start();
                seekBar.setMaxProgress(SongService.mp.getDuration());
                seekBarPlaySong.setMax(SongService.mp.getDuration());
                Log.e("progressbarvalue", String.valueOf(seekBar.getProgress()));
                Thread musiccontroller = new Thread(this);
                musiccontroller.start();
            }
        } else if (title.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
            PlayerConstants.SONG_PAUSED = true;
            Log.e("try", "true");
            if (!isServiceRunning) {
                Intent i = new Intent(this, SongService.class);
                startService(i);
            }
            SongService.mp.pause();
        }

        // The notification is rebuilt and the icons re-synced after either branch.
        customNotification.GenerateCustomNotification();// Notification Update
        changeSlidePanelButton();
    }

    private void pauseCurrentSong() {
        PhonecallReceiver.isPlaySong = false;
        // title comes from the pause string and is compared with both strings; when those two
        // strings match ignoring case, the first branch runs.
        String title = getApplicationContext().getResources().getString(R.string.pause);

        linearLayoutPlay.setVisibility(View.VISIBLE);
        if (title.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
            PlayerConstants.SONG_PAUSED = false;
            Log.e("try", "false");
            SongService.mp.start();
        } else if (title.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
            PlayerConstants.SONG_PAUSED = true;
            Log.e("try", "true");
            // This branch checks SongService.mp for null before pausing.
            if (SongService.mp != null) {

                SongService.mp.pause();
            }
        }
        customNotification.GenerateCustomNotification();// Notification Update
        // Below HONEYCOMB the notification is removed right after it is rebuilt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            customNotification.removeNotification();
        }
        changeSlidePanelButton();
    }

    /**
     * Saves the chosen entry and closes the drawer; onDrawerClosed then runs selectItem with it.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The header at position 0 maps to item 1. Other rows use their item_text tag plus
            // one, so a tag of 4 gives mPosition 5, the favorites panel.
            mPosition = (position != 0) ? Integer.parseInt(view.findViewById(R.id.item_text).getTag().toString()) + 1 : 1;
            mNavigationItemClicked = true;
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * Fetching all folder and songs inside that folder in background.
     */
    public class FolderTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a background thread, so the folder scan does not hold up the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Skipped when the screen was opened to play a file.
            if (!PlayerConstants.isIntent) {
                UtilFunctions.getSongsDirectoryWise(MusicPlayerActivity_.this);

            }


            return null;
        }
    }

    //theme color adapter
    private class ColorAdapter extends BaseAdapter {

        /**
         * The colors shown by getView, one per grid position.
         */
        List<Integer> colors;

        public ColorAdapter(MusicPlayerActivity_ musicPlayerActivity, List<Integer> colors) {

            this.colors = colors;
        }

        @Override
        public int getCount() {
            // Counts the activity's colorList, while getView reads colors. Both are the same
            // list when the adapter is built in ShowThemeDialog.
            return colorList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a color.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A new row is inflated for every position and no recycled view is reused.
            View rowView;
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.adpter_colors, parent, false);
            RecordHolder holder = new RecordHolder();
            holder.innerView = (TextView) rowView.findViewById(R.id.iv_inner);
            holder.innerView.setText("");
            holder.outerView = (TextView) rowView.findViewById(R.id.iv_outer);
            holder.outerView.setText("");

            int color = colors.get(position);
            holder.innerView.setBackgroundColor(color);
            // The outer ring uses the theme's colorPrimaryDark behind the swatch color.
            holder.outerView.setBackgroundColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, MusicPlayerActivity_.this));

            // The ring stays visible only on the swatch whose position equals
            // GlobalClass.getThemes(), which marks the current choice.
            if (position == GlobalClass.getThemes()) {
                holder.outerView.setVisibility(View.VISIBLE);
            } else {
                holder.outerView.setVisibility(View.GONE);
            }
            return rowView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the two views of one swatch row while getView fills them in.
         */
        class RecordHolder {
            TextView innerView;
            TextView outerView;

        }
    }
}
