package dalnolor.ovulationtracker.periods.db.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a String-to-Integer map that starts empty and wraps get, remove and put on it.
 */
public class ArticleUnlocked extends BaseBean {

  private Map<String,Integer> articleUnlockedMap = new HashMap<>();

  /**
   * Returns the same map instance, so edits made by a caller change this object.
   */
  public Map<String,Integer> getArticleUnlockedMap(){
    return articleUnlockedMap;
  }

  /**
   * Returns null for an absent key, so unboxing the result into an int would throw.
   */
  public Integer getKey(String key) {
    return articleUnlockedMap.get(key);
  }

  public void getRemoveKey(String key){
    articleUnlockedMap.remove(key);
  }

  /**
   * A repeated key replaces its earlier value.
   */
  public void add(String key, Integer value) {
    articleUnlockedMap.put(key, value);
  }
}
