/*
 * Fetches mediation credentials from the web service and reports them to a listener, keeping the
 * last good reply on the device as a fallback. When the context is alive and the device is
 * offline, loadCedentials schedules a retry ten seconds later. Otherwise it sends a request built
 * from the format names, open date and click id. An ok reply is saved under "providerParams"
 * before the listener hears of it. A failed call schedules a retry and meanwhile answers from the
 * saved copy.
 */
package com.torneren.ads.mediation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.ads.base.WebServiceCallback;
import com.torneren.ads.base.WebServiceError;
import com.torneren.ads.mediation.common.Utilities;
import com.torneren.toolkit.ListExt;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CredentialsService
{
    public interface OnCredentialsLoadListener
    {
        void onCredentialsLoaded(@NonNull CredentialsResponse credentials);
        void onCredentialsLoadFailed(@NonNull String message);
    }

    private final int TIMEOUT_SEC = 10;
    private final String PROVIDER_PARAMS = "providerParams";
    @NonNull
    private final WeakReference<Context> conextRef;
    @NonNull
    private final MediationWebService mediationWebService;

    private ScheduledExecutorService worker;
    private volatile ScheduledFuture future;
    /**
     * Set true when a retry is scheduled and cleared once a load reaches the network, so a retry
     * that fires after a later load has started does nothing.
     */
    private volatile boolean shouldTryToReload;

    public CredentialsService(@NonNull Context context, @NonNull MediationWebService mediationWebService)
    {
        conextRef = new WeakReference<>(context);
        this.mediationWebService = mediationWebService;
    }

    /**
     * The retry is scheduled first and the cached credentials are delivered afterwards, so one
     * failure can reach the listener twice: now from the cache, and again after the retry.
     * doOnSuccess saves JSON only after its status check, so no status is checked here.
     */
    private void doOnError(@NonNull AdFormat[] formats, @NonNull WebServiceError error, @Nullable OnCredentialsLoadListener listener)
    {
        shouldTryToReload = true;
        tryReload(formats, listener);

        Context context = conextRef.get();

        if (context == null)
        {
            if (listener != null)
            {
                listener.onCredentialsLoadFailed("Initialization error");
            }

            return;
        }

        String json = Utilities.readStringLocalData(context, PROVIDER_PARAMS);
        CredentialsJsonStringDeserialization deserialization = new CredentialsJsonStringDeserialization();
        CredentialsResponse credentials = deserialization.deserialize(json);

        if (credentials == null)
        {
            if (listener != null)
            {
                listener.onCredentialsLoadFailed("No params in cache");
            }

            return;
        }

        if (listener != null)
        {
            listener.onCredentialsLoaded(credentials);
        }
    }

    /**
     * The JSON is cached only after it parses and its status is ok, so a bad reply never replaces
     * the saved copy. A null context skips the save but not the listener call.
     */
    private void doOnSuccess(@NonNull String json, @Nullable OnCredentialsLoadListener listener)
    {
        CredentialsJsonStringDeserialization deserialization = new CredentialsJsonStringDeserialization();
        CredentialsResponse credentials = deserialization.deserialize(json);

        if (credentials == null)
        {
            if (listener != null)
            {
                listener.onCredentialsLoadFailed("Response is not valid");
            }

            return;
        }

        if (!credentials.isStatusOk())
        {
            if (listener != null)
            {
                listener.onCredentialsLoadFailed(credentials.getStatus());
            }

            return;
        }

        Context context = conextRef.get();

        if (context != null)
        {
            Utilities.saveStringLocalData(context, PROVIDER_PARAMS, json);
        }

        if (listener != null)
        {
            listener.onCredentialsLoaded(credentials);
        }
    }

    @Nullable
    private String getClickId()
    {
        Context context = conextRef.get();

        if (context == null)
        {
            return null;
        }

        String clickId = Utilities.getInHouseClickId(context);

        // An empty click id counts as absent, the same as null.
        if (clickId == null || clickId.length() == 0)
        {
            return null;
        }

        return clickId;
    }

    private Date getOpenDate()
    {
        Context context = conextRef.get();

        if (context == null)
        {
            return new Date();
        }

        return Utilities.getOpenDate2(context);
    }

    /**
     * Synchronized so at most one retry is pending. The executor is created once, on first use,
     * and a call while a future exists does nothing. The task clears future before loading, so the
     * load it starts can schedule the next retry.
     */
    private synchronized void tryReload(@NonNull final AdFormat[] formats, @Nullable final OnCredentialsLoadListener onCredentialsLoadListener)
    {
        if (worker == null)
        {
            worker = Executors.newSingleThreadScheduledExecutor();
        }

        if (future != null)
        {
            return;
        }

        future = worker.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                future = null;

                if (shouldTryToReload)
                {
                    loadCedentials(formats, onCredentialsLoadListener);
                }
            }
        }, TIMEOUT_SEC, TimeUnit.SECONDS);
    }

    public void loadCedentials(@NonNull final AdFormat[] formats, @Nullable final OnCredentialsLoadListener onCredentialsLoadListener)
    {
        Context context = conextRef.get();

        // With no context the network check is skipped and the request goes out anyway.
        if (context != null && !Utilities.isNetworkConnected(context))
        {
            shouldTryToReload = true;
            tryReload(formats, onCredentialsLoadListener);
            return;
        }

        shouldTryToReload = false;

        List<String> names = ListExt.map(Arrays.asList(formats), new ListExt.Mapper<AdFormat, String>()
        {
            @Nullable
            @Override
            public String map(@NonNull AdFormat adFormat)
            {
                return adFormat.getName();
            }
        });

        CredentialsRequest credentialsRequest = new CredentialsRequest(names.toArray(new String[0]),
                                                                       getOpenDate(),
                                                                       getClickId());
        mediationWebService.getCredentialsRaw(credentialsRequest, new WebServiceCallback<String>()
        {
            @Override
            public void onSuccess(@NonNull String json)
            {
                doOnSuccess(json, onCredentialsLoadListener);
            }

            @Override
            public void onError(@NonNull WebServiceError error)
            {
                doOnError(formats, error, onCredentialsLoadListener);
            }
        });
    }
}
