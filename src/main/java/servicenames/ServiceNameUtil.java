/*
 * Picks a display name for a service in the user's language. It collects the language tags of the
 * locales the service has names for and asks the user's locale list for the first match. It
 * returns the name for that exact locale, or else for a locale with the same language, or else
 * null.
 */
package servicenames;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public final class ServiceNameUtil {

    private ServiceNameUtil() {
    }

    /**
     * Get the best name for the service based on user's current locale.
     *
     * @param context The context.
     * @param service The {@link ServiceInfo} of the service.
     * @return The best name for the service based on user's current locale.
     */
    @SuppressLint("BanTargetApiAnnotation")
    @TargetApi(Build.VERSION_CODES.P)
    public static @Nullable
    CharSequence getBestNameForService(@NonNull Context context,
                                       @NonNull ServiceInfo service) {
        // Below Android P the method returns null without reading any locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        int localesLength = service.getNamedContentLocales().size();
        // No named locales means there is no name to pick, so getFirstMatch is never given an
        // empty array.
        if (localesLength == 0) {
            return null;
        }
        String[] nameLocales = new String[localesLength];
        int index = 0;
        for (Locale nameLocale : service.getNamedContentLocales()) {
            nameLocales[index] = nameLocale.toLanguageTag();
            index++;
        }
        Locale bestLocale = locales.getFirstMatch(nameLocales);
        if (bestLocale != null) {
            // The match may differ from every service locale in region, so exact equality is tried
            // first and a language-only match second; for example, a match of en-GB can fall back
            // to the name for en-US.
            for (Locale nameLocale : service.getNamedContentLocales()) {
                if (nameLocale.equals(bestLocale)) {
                    return service.getNameForLocale(nameLocale);
                }
            }
            for (Locale nameLocale : service.getNamedContentLocales()) {
                if (nameLocale.getLanguage().equals(bestLocale.getLanguage())) {
                    return service.getNameForLocale(nameLocale);
                }
            }
        }
        // Reached when there is no match or when neither loop finds a locale.
        return null;
    }
}
