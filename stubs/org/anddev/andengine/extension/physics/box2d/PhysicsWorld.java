// Stand-in for AndEngine (org.anddev.andengine): written from the game's callers.
// Wraps a real gdx-box2d World.
//
// Box2D ignores Body.setType() while the world is locked (inside World.step), and the game lands falling
// boxes with setType(StaticBody) from beginContact. So the game's ContactListener is not handed to the World:
// beginContact/endContact met during a step are recorded (the two fixtures) and passed on to the game's
// listener, in the same order, right after World.step returns, when the world is unlocked. The Contact the
// game then gets answers getFixtureA()/getFixtureB() only. Calls made outside a step (endContact from
// destroyBody) and preSolve/postSolve are passed on at once.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.HashSet;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	private static boolean sBox2DLoaded;

	protected final World mWorld;
	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();
	protected final int mVelocityIterations;
	protected final int mPositionIterations;

	private ContactListener mContactListener;
	private boolean mStepping;
	private final ArrayList<RecordedContact> mRecordedContacts = new ArrayList<RecordedContact>();
	private final HashSet<Body> mBodiesDestroyedWhilePassingOn = new HashSet<Body>();
	private boolean mPassingOn;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this(pGravity, pAllowSleep, 8, 8);
	}

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		loadBox2D();
		this.mWorld = new World(pGravity, pAllowSleep);
		this.mVelocityIterations = pVelocityIterations;
		this.mPositionIterations = pPositionIterations;
		this.mWorld.setContactListener(new ContactRecorder());
	}

	private static synchronized void loadBox2D() {
		if(!sBox2DLoaded) {
			Box2D.init();
			sBox2DLoaded = true;
		}
	}

	public void setContactListener(final ContactListener pContactListener) {
		this.mContactListener = pContactListener;
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return this.mPhysicsConnectorManager;
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.remove(pPhysicsConnector);
	}

	public Body createBody(final BodyDef pBodyDef) {
		return this.mWorld.createBody(pBodyDef);
	}

	public void destroyBody(final Body pBody) {
		if(this.mPassingOn) {
			this.mBodiesDestroyedWhilePassingOn.add(pBody);
		}
		this.mWorld.destroyBody(pBody);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.step(pSecondsElapsed);
		this.mPhysicsConnectorManager.onUpdate();
	}

	@Override
	public void reset() {
	}

	/** One World.step, then the contacts it met go to the game's listener. */
	protected void step(final float pSeconds) {
		this.mStepping = true;
		try {
			this.mWorld.step(pSeconds, this.mVelocityIterations, this.mPositionIterations);
		} finally {
			this.mStepping = false;
		}
		this.passOnRecordedContacts();
	}

	private void passOnRecordedContacts() {
		if(this.mRecordedContacts.isEmpty()) {
			return;
		}
		final ArrayList<RecordedContact> contacts = new ArrayList<RecordedContact>(this.mRecordedContacts);
		this.mRecordedContacts.clear();
		this.mPassingOn = true;
		try {
			for(final RecordedContact contact : contacts) {
				final ContactListener listener = this.mContactListener;
				if(listener == null) {
					break;
				}
				if(this.mBodiesDestroyedWhilePassingOn.contains(contact.mBodyA) || this.mBodiesDestroyedWhilePassingOn.contains(contact.mBodyB)) {
					continue;
				}
				if(contact.mBegin) {
					listener.beginContact(contact);
				} else {
					listener.endContact(contact);
				}
			}
		} finally {
			this.mPassingOn = false;
			this.mBodiesDestroyedWhilePassingOn.clear();
		}
	}

	/** Set on the World: records begin/end contacts met during a step. */
	private class ContactRecorder implements ContactListener {
		@Override
		public void beginContact(final Contact pContact) {
			if(PhysicsWorld.this.mStepping) {
				PhysicsWorld.this.mRecordedContacts.add(new RecordedContact(PhysicsWorld.this.mWorld, pContact, true));
			} else if(PhysicsWorld.this.mContactListener != null) {
				PhysicsWorld.this.mContactListener.beginContact(pContact);
			}
		}

		@Override
		public void endContact(final Contact pContact) {
			if(PhysicsWorld.this.mStepping) {
				PhysicsWorld.this.mRecordedContacts.add(new RecordedContact(PhysicsWorld.this.mWorld, pContact, false));
			} else if(PhysicsWorld.this.mContactListener != null) {
				PhysicsWorld.this.mContactListener.endContact(pContact);
			}
		}

		@Override
		public void preSolve(final Contact pContact, final Manifold pOldManifold) {
			if(PhysicsWorld.this.mContactListener != null) {
				PhysicsWorld.this.mContactListener.preSolve(pContact, pOldManifold);
			}
		}

		@Override
		public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
			if(PhysicsWorld.this.mContactListener != null) {
				PhysicsWorld.this.mContactListener.postSolve(pContact, pImpulse);
			}
		}
	}

	/** A contact kept past its step: only its two fixtures can be asked for (it has no native contact). */
	private static class RecordedContact extends Contact {
		final Fixture mFixtureA;
		final Fixture mFixtureB;
		final Body mBodyA;
		final Body mBodyB;
		final boolean mBegin;

		RecordedContact(final World pWorld, final Contact pContact, final boolean pBegin) {
			super(pWorld, 0);
			this.mFixtureA = pContact.getFixtureA();
			this.mFixtureB = pContact.getFixtureB();
			this.mBodyA = this.mFixtureA == null ? null : this.mFixtureA.getBody();
			this.mBodyB = this.mFixtureB == null ? null : this.mFixtureB.getBody();
			this.mBegin = pBegin;
		}

		@Override
		public Fixture getFixtureA() {
			return this.mFixtureA;
		}

		@Override
		public Fixture getFixtureB() {
			return this.mFixtureB;
		}
	}
}
