/*
 * Listens for a fingerprint while the alarm is armed and stops the alarm on a match. Each
 * onStartCommand runs initFingerprint, which goes on only if the device has fingerprint hardware,
 * the permission is granted, a fingerprint is enrolled and the lock screen is secure. It then has
 * createKey store an AES key in the Android keystore, initCipher bind a cipher to that key, and a
 * FingerprintAuthCallback start listening with the cipher. onResult receives the outcome and
 * either stops the alarm and opens AfterStopActivity or starts listening again.
 */
package com.velsatro.securityalarmpro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.IBinder;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintDetectionService extends Service implements FingerprintResultListener {


    /**
     * Set on each start; onResult uses it, not this, for toasts, preferences, stopping and
     * starting the activity.
     */
    public static Service instance;
    /**
     * Filled by createKey and read by initCipher, so createKey must run first.
     */
    private KeyStore keyStore;
    private Cipher cipher;

    private void initFingerprint() {
        Log.d("FingerPrint", "Initialize");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            // Each failed check leaves the service idle, with no listening and no message.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {

            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) !=
                        PackageManager.PERMISSION_GRANTED) {

                } else {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {

                    } else {
                        if (!keyguardManager.isKeyguardSecure()) {

                        } else {

                            // Generates a key under the same alias on every call, including each
                            // retry from onResult.
                            createKey();

                            // A false result, which comes from a permanently invalidated key,
                            // skips listening for this round.
                            if (initCipher()) {
                                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                // The callback receives this service as its result listener.
                                FingerprintAuthCallback helper = new FingerprintAuthCallback(this);
                                helper.startListening(fingerprintManager, cryptoObject);

                            }
                        }

                    }
                }
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("FingerPrint", "Stopped");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        Log.d("FingerPrint", "Started");
        // M is the first level with FingerprintManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initFingerprint();
        }

        return START_STICKY;

    }

    @Override
    public void onResult(boolean status) {
        Log.d("FingerPrint", "in Interface");
        if (status) {
            Log.d("MyPath", "Match");

            // Toasts and preferences go through instance, the last started service.
            Toast.makeText(instance, "Alarm Stopped", Toast.LENGTH_SHORT).show();
            SharedPreferences mSettings = instance.getSharedPreferences("DTMP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("action", "moved");
            // isOn "No" replaces the "Yes" that StopCountdownTimer writes when arming finishes.
            editor.putString("isOn", "No");
            editor.apply();
           // stopAlarm works only on AlarmService's static player and service, so a new instance
           // can stop the running tune and service.
           AlarmService alarmService= new AlarmService();
           alarmService.stopAlarm(true);
            instance.stopSelf();
            Intent intent = new Intent(instance, AfterStopActivity.class);
            // Started from a service, so the activity needs its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            instance.startActivity(intent);
        } else {
            Toast.makeText(instance, "Not Matched", Toast.LENGTH_SHORT).show();
            // A mismatch builds a new key and cipher and listens again.
            initFingerprint();
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public boolean initCipher() {
        try {
            // AES/CBC/PKCS7 must match the block mode and padding given to the key in createKey,
            // or the cipher cannot be initialised with it.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }


        try {
            // The Android keystore must be loaded, with a null parameter, before its keys can be
            // read.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("androidHive", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Thrown when the key can no longer be used, for example after the enrolled
            // fingerprints or the lock screen change; it is reported as false instead of being
            // thrown.
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any other keystore or key failure propagates unchecked out of onStartCommand or
            // onResult.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
            // The key serves both encryption and decryption, uses CBC with PKCS7 padding, and
            // requires user authentication, so the keystore allows its use only through an
            // authenticated operation such as the fingerprint CryptoObject.
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("androidHive",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }
}
