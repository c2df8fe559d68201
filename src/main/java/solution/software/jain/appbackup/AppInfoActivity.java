/*
 * Shows one installed package whose name comes in as an intent extra. onCreate inflates the
 * binding and hides the banner when the free-version preference is set. It then looks the package
 * up with its permissions and uses its label as the title, or the raw name if the lookup fails. It
 * also wires two buttons whose intents are built from the stored package name. onResume requests a
 * banner and shows or hides the banner's outer container depending on whether the ad loads.
 */
package solution.software.jain.appbackup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import solution.software.jain.appbackup.databinding.ActivityAppInfoBinding;
import solution.software.jain.appbackup.util.AppPreferences;

/**
 * Shows one installed app, named by the extra "packageInfo": its requested permissions, a link to its
 * store page and a button to uninstall it.
 */
public class AppInfoActivity extends AppCompatActivity {

    private ActivityAppInfoBinding binding;
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAppInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Only the inner adView is hidden here; onResume still calls loadAd on it.
        if (AppPreferences.getInstance(this).getFreeVersion()) {
            binding.adView.setVisibility(View.GONE);
        }
        // Kept in a field because both click listeners read it after onCreate has returned.
        packageName = getIntent().getStringExtra("packageInfo");
        try {
            // GET_PERMISSIONS is what fills requestedPermissions; without it the array stays null
            // and the permission text keeps its layout default.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            setTitle(packageInfo.applicationInfo.loadLabel(getPackageManager()));
            // requestedPermissions is null for a package that asks for none. Otherwise it is
            // joined one per line, so INTERNET and CAMERA become
            // "android.permission.INTERNET\nandroid.permission.CAMERA".
            if (packageInfo.requestedPermissions != null) {
                binding.tvPermission.setText(String.join("\n", packageInfo.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed still gets a title, its raw package name.
            setTitle(packageName);
        }

        binding.btnGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });
        binding.btnUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DELETE with a package: URI asks the system to uninstall, for example
                // "package:com.example.maps".
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new request is made on every resume, so returning to the screen retries a banner that
        // failed before.
        binding.adView.loadAd(new AdRequest.Builder().build());
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // The listener toggles the outer container lladView, not adView itself.
                binding.lladView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                binding.lladView.setVisibility(View.VISIBLE);
            }
        });
    }
}
