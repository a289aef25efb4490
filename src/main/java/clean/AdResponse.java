package clean;

/** What an ad request returned (or was asked for), as reported with the request events. */
public class AdResponse {
    private final String title, description, iconUrl, coverUrl;

    public AdResponse(String title, String description, String iconUrl, String coverUrl) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
