package toolimage.editor.data.model;

import java.util.List;

/**
 * The house ads the ad server sent: {@code {"models": [...]}}.
 */
public class AdResponse {
    private List<DudeModel> models;

    public List<DudeModel> getModels() {
        return models;
    }
}
