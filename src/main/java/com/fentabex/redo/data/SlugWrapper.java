package com.fentabex.redo.data;

/**
 * The variables of the GraphQL operations that take one restaurant slug: {"slug": "..."}.
 */
public class SlugWrapper {
  private final String slug;

  public SlugWrapper(String slug) {
    this.slug = slug;
  }

  public String getSlug() {
    return slug;
  }
}
