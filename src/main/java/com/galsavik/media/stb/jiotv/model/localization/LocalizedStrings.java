/*
 * Holds UI label strings read from JSON by Jackson, mapping each JSON key to a field through
 * @JsonProperty. Keys missing from the JSON leave the field's initializer in place, so most labels
 * fall back to built-in English text; unknown keys are skipped. Only the two id maps and the OK
 * and Cancel labels have getters.
 */
package com.galsavik.media.stb.jiotv.model.localization;

import android.databinding.BaseObservable;
import android.util.ArrayMap;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalizedStrings extends BaseObservable {

    /**
     * Jackson turns the JSON object's string keys into Integer keys; a key that is not a whole
     * number fails deserialization.
     */
    @JsonProperty("channelCategoryMapping")
    private ArrayMap<Integer, String> channelCategoryMapping = new ArrayMap<>();

    @JsonProperty("languageIdMapping")
    private ArrayMap<Integer, String> languageIdMapping = new ArrayMap<>();

    @JsonProperty("newText")
    private String newText = "new";

    /**
     * No initializer, unlike most labels here, so this stays null when the JSON lacks the key; the
     * same holds for okLabel.
     */
    @JsonProperty("cancel")
    private String cancelLabel;

    @JsonProperty("ok")
    private String okLabel;

    /**
     * Elements stay untyped, so Jackson fills them with whatever it builds for each JSON value,
     * such as maps for objects.
     */
    @JsonProperty("Media")
    private List<Object> mediaItems = new ArrayList<>();

    @JsonProperty("epgGenreList")
    private List<String> epgGenres = new ArrayList<>();

    @JsonProperty("epgLanguageList")
    private List<String> epgLanguages = new ArrayList<>();

    /**
     * A format with two %s slots joined by a bar, so formatting "Drama" and "Hindi" gives "Drama |
     * Hindi".
     */
    @JsonProperty("featureFormat")
    private String featureFormat = "%s | %s";

    @JsonProperty("shareProgram")
    private String shareProgramLabel = "Share program";

    @JsonProperty("setReminder")
    private String setReminderLabel = "Set reminder";

    @JsonProperty("markFavorite")
    private String markFavoriteLabel = "Mark favourite";

    @JsonProperty("recordProgram")
    private String recordProgramLabel = "Record program";

    @JsonProperty("noRecentSearchFound")
    private String noRecentSearchText = "No Recent Search Found";

    @JsonProperty("swipeDownToWatchPastProgram")
    private String swipeHintText = "Swipe top and bottom to watch past program";

    @JsonProperty("twitterFeed")
    private String twitterFeedLabel = "Twitter Feed";

    @JsonProperty("highlight")
    private String highlightLabel = "Highlights";

    @JsonProperty("autoPlay")
    private String autoPlayLabel = "Autoplay";

    @JsonProperty("resumeWatching")
    private String resumeWatchingLabel = "Resume Watching";

    @JsonProperty("languageSelectionMainHeading")
    private String languageSelectionHeading = "CUSTOMIZE YOUR TV EXPERIENCE";

    @JsonProperty("selectLanguage")
    private String selectLanguageLabel = "Select your language(s)";

    @JsonProperty("modifySelectionLater")
    private String modifySelectionHint = "You can modify your selection anytime later";

    @JsonProperty("done")
    private String doneLabel = "Done";

    @JsonProperty("viewAll")
    private String viewAllLabel = "View All";

    @JsonProperty("viewLess")
    private String viewLessLabel = "View Less";

    @JsonIgnore
    @JsonProperty("videoDateTimeError")
    private String videoDateTimeErrorText = "Please ensure your device is set to current date and time";

    @JsonIgnore
    @JsonProperty("castingMessage")
    private String castingMessageText = "Screen Mirroring or Casting not allowed for this content";

    /**
     * Returns the held map itself, so changes made by a caller are seen by every other reader of
     * this object.
     */
    public ArrayMap<Integer, String> getLanguageIdMapping() {
        return languageIdMapping;
    }

    public ArrayMap<Integer, String> getChannelCategoryMapping() {
        return channelCategoryMapping;
    }

    public String getCancelLabel() {
        return cancelLabel;
    }

    public String getOkLabel() {
        return okLabel;
    }
}
