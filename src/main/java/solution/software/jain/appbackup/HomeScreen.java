/*
 * Lists installed or system apps and lets the user tick some, then either copies their APKs into a
 * folder the user chose or shares them through a chooser. onCreate sets up billing, permissions
 * and the buttons. getInstalledApps then loads and sorts the package list off the UI thread and
 * hands it to MyRecyclerAdapter, which the search box and both tasks later read. GetApkTask and
 * ShareApkTask walk the adapter's list, call InstalledClasses.getApkFromPackage for each selected
 * entry, log the names to Firestore, show any loaded interstitial ad and request the next one. The
 * backup folder is a document-tree URI kept in AppPreferences, and a purchase of the ad-free item
 * sets AppPreferences' free-version flag, which hides the banner, the ad-free menu entry and
 * interstitials.
 */
package solution.software.jain.appbackup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import solution.software.jain.appbackup.adapters.MyRecyclerAdapter;
import solution.software.jain.appbackup.controllers.InstalledClasses;
import solution.software.jain.appbackup.model.PackageInformation;
import solution.software.jain.appbackup.util.AppPreferences;

/**
 * PurchasesUpdatedListener is implemented here, but the billing client built in onCreate is given
 * its own anonymous listener, and that listener is the one that handles purchase results.
 */
public class HomeScreen extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Request code sent with both document-tree pickers; onActivityResult matches it to store the
     * chosen folder.
     */
    private static final int REQUEST_DIRECTORY = 1000;
    private Button btnBackup,btnShare,btnSystemApps,btnInstalledApps;
    private InstalledClasses installedClasses;
    /**
     * Despite its name this is a ListView; it shows whichever adapter getInstalledApps created
     * last.
     */
    private ListView mRecyclerView;
    private MyRecyclerAdapter adapter;
    /**
     * Written on a background thread in getInstalledApps and read in its onPostExecute, after
     * AsyncTask has handed control back to the UI thread.
     */
    private List<PackageInformation> packList;
    /**
     * Tracks whether the Select All menu item is in its "Unselect All" state, so the next tap does
     * the opposite.
     */
    private boolean isallSelected;
    /**
     * Request code for the runtime storage permission request, checked again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Holds one loaded interstitial or null; set by requestNewInterstitial's callback and cleared
     * once shown, so the same ad is not shown twice.
     */
    InterstitialAd mInterstitialAd;
    int noOfTimesAdsRequested =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        AdView mAdView = findViewById(R.id.adView);
        // When the stored free-version flag is true, the banner view is hidden at once.
        if(AppPreferences.getInstance(this).getFreeVersion()){
            mAdView.setVisibility(View.GONE);
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_slate_gray)));
        }
        // Installing a policy built from a fresh builder replaces the current VM policy with one
        // that detects nothing, so handing file URIs to other apps is not flagged.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();



        // Results of launchBillingFlow arrive at this listener; enablePendingPurchases must be
        // called before build or the billing library refuses to build the client.
        billingClient = BillingClient.newBuilder(HomeScreen.this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase>
                            purchases) {
                        if (purchases != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase : purchases) {
                                // Only completed purchases are acknowledged; purchases in any
                                // other state are passed over here.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken());
                                    // Once the acknowledgement callback fires, the payment is
                                    // logged, the free-version flag is stored as true and the
                                    // banner is hidden; the callback's own result code is not
                                    // checked.
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), new AcknowledgePurchaseResponseListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(BillingResult billingResult1) {
                                            Map<String, String> defaultLogs = new HashMap<>();
                                            defaultLogs.put("userId", AppPreferences.getInstance(HomeScreen.this).getUserId());
                                            defaultLogs.put("type", "payment");
                                            defaultLogs.put("values", "Payment Acknowledged");
                                            defaultLogs.put("createdAt", LocalDateTime.now().toString());
                                            FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
                                            firestoreDB.collection("users").add(defaultLogs);
                                            FlurryAgent.logEvent("Payment Acknowledged");
                                            AppPreferences.getInstance(HomeScreen.this).setFreeVersion(true);
                                            AdView adView = (AdView) findViewById(R.id.adView);
                                            // The flag was set to true on the line above, so this
                                            // check always passes and the banner is hidden.
                                            if (AppPreferences.getInstance(HomeScreen.this).getFreeVersion() == true) {
                                                adView.setVisibility(View.GONE);
                                            }

                                        }
                                    });

                                }
                            }
                        } else if (billingResult.getResponseCode() == 1) {
                            // Response code 1 branch: logs a cancelled payment to Firestore and
                            // Flurry and asks the user to try again, leaving the free-version flag
                            // unchanged.
                            Map<String, String> defaultLogs = new HashMap<>();
                            defaultLogs.put("userId", AppPreferences.getInstance(HomeScreen.this).getUserId());
                            defaultLogs.put("type", "payment");
                            defaultLogs.put("values", "Payment Cancelled");
                            defaultLogs.put("createdAt", LocalDateTime.now().toString());
                            FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
                            firestoreDB.collection("users").add(defaultLogs);
                            FlurryAgent.logEvent("Payment Cancelled");
                            Toast.makeText(HomeScreen.this, "Try Purchasing Again", Toast.LENGTH_SHORT).show();
                        } else if (billingResult.getResponseCode() == 7) {
                            // Response code 7 branch logs the item as already owned and gives the
                            // same outcome as a new purchase: the flag is set and the banner
                            // hidden, with no acknowledgement call.
                            Map<String, String> defaultLogs = new HashMap<>();
                            defaultLogs.put("userId", AppPreferences.getInstance(HomeScreen.this).getUserId());
                            defaultLogs.put("type", "payment");
                            defaultLogs.put("values", "Payment Already Owned");
                            defaultLogs.put("createdAt", LocalDateTime.now().toString());
                            FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
                            firestoreDB.collection("users").add(defaultLogs);
                            AppPreferences.getInstance(HomeScreen.this).setFreeVersion(true);
                            AdView adView = (AdView) findViewById(R.id.adView);
                            if (AppPreferences.getInstance(HomeScreen.this).getFreeVersion() == true) {
                                adView.setVisibility(View.GONE);
                            }
                        }
                    }
                }).build();
        // The connection is started once here; both callbacks are empty, so neither a finished
        // setup nor a disconnect changes any state.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });


        // skulist and product are field initialisers, so both exist before onCreate runs; the list
        // ends up holding the single product id that the ad-free menu item queries.
        skulist.add(product);

        // Views and installedClasses must be bound before the click listeners below and before
        // getInstalledApps uses them.
        initialiseComponents();
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Both storage permissions are checked; if either is missing, both are requested together.
        if(!checkPermission( permissions )){
            requestPermission();
        }

        // The list opens on installed apps.
        getInstalledApps("INSTALLED");

        // Preloads an interstitial so one may be ready when the first backup or share finishes.
        requestNewInterstitial();


        // Each tab tap restyles the two buttons and reloads the list, which replaces the adapter
        // with one built from the freshly loaded packages.
        btnSystemApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(btnSystemApps,btnInstalledApps);
               getInstalledApps("SYSTEM");
            }
        });
        btnInstalledApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(btnInstalledApps,btnSystemApps);
                getInstalledApps("INSTALLED");
            }
        });

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("btnBackup");
                // Backup and share both refuse to start while the adapter reports zero selected
                // apps.
                if(isAnyAppSelected()) {
                    new GetApkTask(HomeScreen.this).execute();
                }else {
                    showToast("Select Atleast one app");
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("btnShare");
                if(isAnyAppSelected()) {
                    new ShareApkTask(HomeScreen.this).execute();
                }else {
                    showToast("Select Atleast one app");
                }
            }
        });
    }

    /**
     * Marks the active tab with the filled slate-gray style and resets the other to white; the
     * order of the two arguments decides which button is which.
     */
    private void selectButton(Button btnSelected,Button btnNormal){
        btnSelected.setBackgroundColor(getColor(R.color.light_slate_gray));
        btnSelected.setTextColor(getColor(R.color.white));
        btnNormal.setTextColor(getColor(R.color.light_slate_gray));
        btnNormal.setBackgroundColor(getColor(R.color.white));

    }

    /**
     * type is passed straight to InstalledClasses.getAllPackages; this screen uses "INSTALLED" and
     * "SYSTEM".
     */
    private void getInstalledApps(final String type){
        new AsyncTask<Void,Void,Void>() {

            ProgressDialog pd;
            @Override
            protected Void doInBackground(Void... params) {
                packList = installedClasses.getAllPackages(type);
                Collections.sort(packList, new Comparator<PackageInformation>() {
                    @Override
                    public int compare(PackageInformation lhs, PackageInformation rhs) {
                        // String.compareTo is case-sensitive, so, for example, "Zoom" sorts before
                        // "apple" because uppercase letters come first in UTF-16 order.
                        return lhs.getAppName().compareTo(rhs.getAppName());
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void success) {
                super.onPostExecute(success);
                // The activity may be gone by the time loading ends, and touching its views or
                // showing a dialog then would fail, so the rest is skipped.
                if(isDestroyed()){
                    return;
                }
                if(pd!=null&&pd.isShowing()) {
                    pd.dismiss();
                }
                // A new adapter is built for every load, so filters and selections apply only to
                // the newest list.
                adapter = new MyRecyclerAdapter(HomeScreen.this,packList);
                mRecyclerView.setAdapter(adapter);
                // With no saved folder the user is sent to the folder picker before any backup can
                // be made.
                if (AppPreferences.getInstance(HomeScreen.this).getSavedPath().equals("")) {
                    chooseFolderDialog();
                } else {
                    try {
                        Uri uri = Uri.parse(AppPreferences.getInstance(HomeScreen.this).getSavedPath());
                        DocumentFile folder = DocumentFile.fromTreeUri(HomeScreen.this, uri);
                        // Makes sure an "App Share and Backup" subfolder exists inside the chosen
                        // tree. It is created if absent, or created again if an entry with that
                        // name is not a directory; if the folder already exists, folder stays the
                        // tree root.
                        if (folder.findFile("App Share and Backup") == null) {
                            folder = folder.createDirectory("App Share and Backup");
                        }else if(!folder.findFile("App Share and Backup").isDirectory()){
                            folder = folder.createDirectory("App Share and Backup");
                        }
                        // createDirectory returns null when it cannot make the folder, and that is
                        // treated as a sign the stored tree can no longer be used.
                        if (folder == null) {
                            chooseFolderDialog();
                        }
                    } catch (Exception e) {
                        // Any exception while resolving the stored URI or creating the folder also
                        // reopens the chooser.
                        chooseFolderDialog();
                    }

                }
                Map<String,String> defaultLogs = new HashMap<>();
                defaultLogs.put("userId", AppPreferences.getInstance(HomeScreen.this).getUserId());
                defaultLogs.put("type", "AllApps");
                // Names are joined with "|", so apps "Camera" and "Maps" give "Camera|Maps"; a
                // null name becomes the text "null" through string concatenation.
                defaultLogs.put("values",packList.stream().map(p-> "" + p.getAppName()).collect(Collectors.joining("|")));
                defaultLogs.put("createdAt",LocalDateTime.now().toString());
                FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
                // Each list load adds one document to the Firestore users collection with userId,
                // type, values and a timestamp from LocalDateTime.toString().
                firestoreDB.collection("users").add(defaultLogs);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog appears before the background work starts and is dismissed
                // in onPostExecute if it is still showing.
                pd = ProgressDialog.show(HomeScreen.this,null,"Loading apps...");
            }
        }.execute();

    }


    /**
     * The dialog cannot be cancelled and has only this button, so the user must open the system
     * folder picker; the pick comes back through onActivityResult under REQUEST_DIRECTORY.
     */
    private void chooseFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("File Chooser");
        builder.setMessage("As per new android security features , you have choose the path where you want to save backup. You can change path later from menu.");
        builder.setNeutralButton("Choose Backup Folder", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // Persistable and prefix grants let onActivityResult keep access to the chosen
                // tree, and to everything under it, across restarts.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_DIRECTORY);
            }
        }).setCancelable(false).setIcon(R.mipmap.ic_launcher).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_screen, menu);
        // Retrieve the SearchView and plug it into SearchManager
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search field is bound to the system search service and filters the current adapter
        // as the user types.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Once the free-version flag is true, the ad-free purchase entry is hidden.
        if(AppPreferences.getInstance(this).getFreeVersion()){
            menu.findItem(R.id.ad_free).setVisible(false);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs against the adapter from the latest list load; submit does
                // nothing extra because each change has already filtered.
                adapter.getFilter().filter(query);

                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the title always reflects the currently
        // saved folder URI.
        MenuItem item = menu.findItem(R.id.change_path);
        item.setTitle("Change Path(" + AppPreferences.getInstance(this).getSavedPath() + ")");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.change_path:
                // Reopens the folder picker; when a tree URI is saved, it is passed as the
                // starting location.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if(!AppPreferences.getInstance(this).getSavedPath().equals("")) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,DocumentFile.fromTreeUri(this, Uri.parse(AppPreferences.getInstance(this).getSavedPath())).getUri());
                }
                startActivityForResult(intent, REQUEST_DIRECTORY);
                break;
            case R.id.select_all:
                // Toggles between selecting and clearing every row, and the title shows the action
                // the next tap will take.
                if (!isallSelected) {
                    adapter.setCheckedAll();
                    item.setTitle("Unselect All");
                    isallSelected = true;
                } else {
                    isallSelected = false;
                    adapter.setDeSelectAll();
                    item.setTitle("Select All");
                }
                return true;
            case R.id.share:
                // Shares a plain-text invitation through any app that accepts text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "App Share and Backup");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, if you need to share or get apps from your friends or want to keep backup yourself then here is the solution...\n\nhttps://play.google.com/store/apps/details?id=solution.software.jain.appbackup&hl=en.");
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                return true;
            case R.id.ad_free:
                // Looks up the ad-free product details asynchronously, then starts the purchase
                // flow; the outcome arrives at the listener set up in onCreate.
                SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                skuDetailsParams.setSkusList(skulist).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (skuDetailsList != null && billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {
                                    // One billing flow is launched per product returned, and
                                    // skulist asks for a single id.
                                    for (SkuDetails itemSkuDetails : skuDetailsList) {
                                        itemSkuDetails.getSku();
                                        itemSkuDetails.getPrice();
                                        itemSkuDetails.getDescription();
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(itemSkuDetails)
                                                .build();
                                        billingClient.launchBillingFlow(HomeScreen.this, flowParams);
                                    }
                                }
                            }
                        });
                return true;
            default:
                break;
        }
        // Change Path breaks out of the switch instead of returning, so it also reaches the
        // superclass handler.
        return super.onOptionsItemSelected(item);
    }


    private void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run before anything touches the buttons, the list view or installedClasses.
     */
    private void initialiseComponents(){
        mRecyclerView = findViewById(R.id.recycler_view);
        installedClasses = new InstalledClasses(this);
        btnBackup = findViewById(R.id.btnBackUp);
        btnShare = findViewById(R.id.btnShare);
        btnSystemApps = findViewById(R.id.btnSystemApps);
        btnInstalledApps = findViewById(R.id.btnInstalledApps);

    }

    /**
     * Extracts the APK of every selected app and shares the resulting URIs in one multi-file send
     * intent.
     */
    protected class ShareApkTask extends AsyncTask<Void,Integer,Void> {

        private String packageName;
        private Context context;
        ArrayList<Uri> listFiles;
        File f;
        ProgressDialog pd;
        ArrayList<String> fileNames;
        private int selectedSize = 0;

        public ShareApkTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog; cancelling it cancels the task, and
            // AsyncTask then calls onCancelled instead of onPostExecute, so nothing is shared.
            pd= ProgressDialog.show(context,null,"Extracting Apk...");
            pd.show();
            pd.setCancelable(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShareApkTask.this.cancel(true);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads the adapter's list from the worker thread; every selected app's name is
            // recorded, but only non-null extraction results become share URIs.
            listFiles = new ArrayList<>();
            fileNames = new ArrayList<>();
            List<PackageInformation> packs = adapter.getPackageInformationList();
            selectedSize = adapter.getSelectedAppsSize();
            int size = 0;
            for (int i = 0; i < packs.size(); i++) {

                if (packs.get(i).isSelected()) {
                    fileNames.add(packs.get(i).getAppName());
                    // The count is published before extraction, so with 3 selected apps the dialog
                    // reads 0, 1 and then 2 out of 3, never 3 out of 3.
                    publishProgress(size++);
                    DocumentFile apk = installedClasses.getApkFromPackage(packs.get(i).getPackageName(), packs.get(i).getpInfo());
                    if (apk != null) {
                        listFiles.add(apk.getUri());
                    }
                }
            }
           return null;
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
            super.onProgressUpdate(integers);
            // Runs on the UI thread; selectedSize was set in doInBackground before the first
            // publishProgress.
            pd.setMessage("" + integers[0] + " out of " + selectedSize + " apk extracted...");
        }

        @Override
        protected void onPostExecute(Void success) {
            super.onPostExecute(success);
            // If the activity was destroyed meanwhile, nothing is logged, no ad is shown and
            // nothing is shared.
            if(isDestroyed()){
                return;
            }
            if(pd!=null&&pd.isShowing()){
                pd.dismiss();
            }
            Map<String,String> defaultLogs = new HashMap<>();
            defaultLogs.put("userId", AppPreferences.getInstance(HomeScreen.this).getUserId());
            defaultLogs.put("type", "shareApp");
            // The logged names include apps whose extraction returned null.
            defaultLogs.put("values",String.join("|",fileNames));
            defaultLogs.put("createdAt",LocalDateTime.now().toString());
            FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
            firestoreDB.collection("users").add(defaultLogs);
            // The interstitial is shown at most once and only while the free-version flag is not
            // true; a new one is requested either way.
            if (mInterstitialAd != null&&AppPreferences.getInstance(HomeScreen.this).getFreeVersion()!=true) {
                mInterstitialAd.show(HomeScreen.this);
                mInterstitialAd = null;
            }
            requestNewInterstitial();
            // The chooser opens after the ad call; the URI list is empty if every extraction
            // returned null.
            shareApk(listFiles);
        }
    }


    /**
     * Runs getApkFromPackage for each selected app, counts null results as failures and reports
     * the outcome in a dialog.
     */
    protected class GetApkTask extends AsyncTask<Void,Integer,Void> {

        private Context context;
        ProgressDialog pd;
        private int selectedSize = 0;
        /**
         * Number of selected apps whose getApkFromPackage call returned null.
         */
        private int failed = 0;
        ArrayList<String> listFiles;
        public GetApkTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd= ProgressDialog.show(context,null,"Extracting Apk...");
            pd.setCancelable(true);
            // Cancelling the dialog cancels the task, so AsyncTask skips onPostExecute and no
            // result dialog or ad appears.
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    GetApkTask.this.cancel(true);
                }
            });
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<PackageInformation> packs = adapter.getPackageInformationList();
            selectedSize = adapter.getSelectedAppsSize();
            int size =0;
            listFiles = new ArrayList<>();
            for (int i = 0; i < packs.size(); i++) {
                if (packs.get(i).isSelected()) {
                    // Progress is published before each attempt, so the message lags one behind
                    // the app being processed.
                    publishProgress(size++);
                    listFiles.add(packs.get(i).getAppName());
                    // Only a null result counts as a failure; the returned file itself is not
                    // kept.
                    if (installedClasses.getApkFromPackage(packs.get(i).getPackageName(), packs.get(i).getpInfo()) == null) {
                        failed++;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
            super.onProgressUpdate(integers);
            pd.setMessage(""+integers[0]+" out of "+selectedSize+" apk extracted...");
        }

        @Override
        protected void onPostExecute(Void success) {
            super.onPostExecute(success);
            if(isDestroyed()){
                return;
            }
            Map<String, String> defaultLogs = new HashMap<>();
            // Flurry receives only the count of selected apps, while Firestore receives the
            // pipe-joined names.
            defaultLogs.put("appSize", String.valueOf(selectedSize));
            Map<String,String> backupLogs = new HashMap<>();
            backupLogs.put("userId", AppPreferences.getInstance(HomeScreen.this).getUserId());
            backupLogs.put("type", "backup");
            backupLogs.put("values",String.join("|",listFiles));
            backupLogs.put("createdAt",LocalDateTime.now().toString());
            FirebaseFirestore firestoreDB = FirebaseFirestore.getInstance();
            firestoreDB.collection("users").add(backupLogs);
            FlurryAgent.logEvent("backupSize", defaultLogs);

            if(pd!=null&&pd.isShowing()){
                pd.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);
            // For example, 5 selected apps with 2 null results give the title "Error" and the
            // message "2 out of 5 apk could not be saved."; with no failures the title is
            // "Success".
            builder.setTitle(failed == 0 ? "Success" : "Error");
            builder.setMessage(failed == 0 ? "Saved to App Share and Backup folder in your sdcard." : failed + " out of " + selectedSize + " apk could not be saved.");
            builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setCancelable(false).setIcon(R.mipmap.ic_launcher).show();
            // The ad, if any, is shown after the result dialog has been created, so the dialog is
            // still there when the ad closes.
            if (mInterstitialAd != null&&AppPreferences.getInstance(HomeScreen.this).getFreeVersion()!=true) {
                mInterstitialAd.show(HomeScreen.this);
                mInterstitialAd = null;
            }
            requestNewInterstitial();

        }


    }


    /**
     * Sends every URI in one ACTION_SEND_MULTIPLE intent with the APK MIME type, so the chooser
     * lists apps that accept several package files; Flurry records how many files were shared.
     */
    private void shareApk(ArrayList<Uri> listFiles) {
        Map<String, String> defaultLogs = new HashMap<>();
        defaultLogs.put("appSize", String.valueOf(listFiles.size()));
        FlurryAgent.logEvent("ShareFiles", defaultLogs);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listFiles);
        share.setType("application/vnd.android.package-archive");
        startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * Relies entirely on the adapter's own count of selected rows.
     */
    private boolean isAnyAppSelected() {
        if(adapter.getSelectedAppsSize() != 0){
            return true;
        }else{
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new banner request is made on every resume; the listener below shows the container
        // when an ad loads and hides it when a request fails.
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout adContainer = findViewById(R.id.lladView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return to the app after tapping on an ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                // Hiding the container on failure leaves no empty ad space on screen.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                // Only the container's visibility changes here; the banner view hidden in onCreate
                // for the free version stays hidden.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }

            @Override
            public void onAdSwipeGestureClicked() {
                // Code to be executed when user makes a swipe gesture on a Native Gallery Ad.
                super.onAdSwipeGestureClicked();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Loading is asynchronous: until a callback fires, mInterstitialAd keeps its previous value,
     * and a failed load clears it so the tasks show nothing.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.interestitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    BillingClient billingClient;
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
    /**
     * Product ids passed to querySkuDetailsAsync; filled in onCreate.
     */
    List<String> skulist = new ArrayList<>();

    /**
     * Id of the ad-free in-app product.
     */
    String product = "adfree_app";

    @Override
    public void onBackPressed() {
        // Asks before leaving: the positive button, labelled "No", only closes the dialog, and the
        // negative button, labelled "Yes", finishes the activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeScreen.this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage("Do you want to exit the app ?");
        alertDialogBuilder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
        alertDialogBuilder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        HomeScreen.this.finish();
                    }
                }).setIcon(R.mipmap.ic_launcher).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DIRECTORY:
                // A cancelled pick or a missing result intent leaves the saved path unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri treeUri = data.getData();

                    // Persist access permissions.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // takeFlags keeps only the read and write bits of the result intent, which are
                    // the bits takePersistableUriPermission accepts. The tree URI string is stored
                    // for getInstalledApps and the menu, and the persisted grant lets later
                    // launches still open it.
                    AppPreferences.getInstance(this).setSavedPath(treeUri.toString());
                    getContentResolver().takePersistableUriPermission(treeUri,
                            takeFlags);
                }
                break;
        }
    }


    private void handleDirectoryChoice( String path ) {
        AppPreferences.getInstance(this).setSavedPath(path);
    }

    /**
     * Returns false at the first permission that is not granted and true only when all are
     * granted; an empty list gives true.
     */
    private boolean checkPermission( List<String> permissions) {
        for ( String permission : permissions) {
            if ( ContextCompat.checkSelfPermission( getApplicationContext(),permission ) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        // Both storage permissions are requested under PERMISSION_REQUEST_CODE; the answer comes
        // back in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Storage permission denied: explain why it is needed and ask again
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only the first result, the one for write, is checked. If the system still allows an
            // explanation for write, OK asks for write alone again; otherwise read is tried the
            // same way, and if neither applies, nothing more happens.
            boolean showWriteRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (showWriteRationale) {
                showMessageOKCancel("You need to allow access to storage permissions",
                        (dialog, which) -> requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE));
            } else {
                boolean showReadRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (showReadRationale) {
                    showMessageOKCancel("You need to allow access to storage permissions",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                                }
                            });
                }

            }
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog and the permission stays denied.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

}
