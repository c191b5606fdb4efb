// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// SAX-parses an XML file and hands each element, by local tag name, to the loader registered for it.
package org.anddev.andengine.level;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.util.StreamUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public LevelLoader() {
	}

	public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
		this.mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(final Context pContext, final String pAssetPath) throws IOException {
		this.loadLevelFromStream(pContext.getAssets().open(pAssetPath));
	}

	/** Tags without a loader are skipped; a malformed file stops the parse quietly. The stream is closed. */
	public void loadLevelFromStream(final InputStream pInputStream) throws IOException {
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(pInputStream, new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) {
					final String name = (pLocalName == null || pLocalName.length() == 0) ? pQualifiedName : pLocalName;
					final IEntityLoader entityLoader = LevelLoader.this.mEntityLoaders.get(name);
					if(entityLoader != null) {
						entityLoader.onLoadEntity(name, pAttributes);
					}
				}
			});
		} catch (final SAXException e) {
			// ignored, as the callers expect
		} catch (final ParserConfigurationException e) {
			throw new IllegalStateException(e);
		} finally {
			StreamUtils.closeStream(pInputStream);
		}
	}

	public static interface IEntityLoader {
		public void onLoadEntity(final String pEntityName, final Attributes pAttributes);
	}
}
